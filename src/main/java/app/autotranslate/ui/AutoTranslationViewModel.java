/*
 * Holds the auto-translation manager and analytics tracker for the settings screen, and turns two
 * toggles into stored settings.
 */
package app.autotranslate.ui;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.analytics2.CompositeAnalyticsTracker;
import app.translation.AutoTranslationManager;

public final class AutoTranslationViewModel extends ViewModel {
    public final AutoTranslationManager repository;
    public final CompositeAnalyticsTracker analytics;

    public AutoTranslationViewModel(AutoTranslationManager autoTranslationManager, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        // Both checks throw at construction if a dependency is null, so the methods below can use
        // the fields without checks.
        Intrinsics.checkNotNullParameter(autoTranslationManager, "autoTranslationRepository");
        Intrinsics.checkNotNullParameter(compositeAnalyticsTracker, "analyticsService");
        this.repository = autoTranslationManager;
        this.analytics = compositeAnalyticsTracker;
    }

    public final void updateEnableAutoTranslation(boolean enabled) {
        // Writes straight to the user settings' shared preferences under this key; apply() updates
        // the in-memory value at once and persists in the background.
        repository.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", enabled).apply();
    }

    public final void updateCanOfferToAutoTranslate(boolean canOffer) {
        repository.setAutoTranslateEnabled(canOffer);
    }
}
