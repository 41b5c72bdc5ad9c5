/*
 * Handles the confirm button of the pair-deletion dialog built by PairDeleteDialogAction. On click
 * it reports an analytics event with the two language names, removes the pair from the stored user
 * settings, removes the pair's row from its container, and then dismisses the dialog. All state is
 * captured at construction, and the view model is fetched from the owning fragment at click time.
 */
package app.autotranslate.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.analytics2.AnalyticsTracker;
import app.translation.AutoTranslationManager;
import app.translation.LanguagePair;
import kotlin.jvm.internal.Intrinsics;

public final class PairDeleteClickListener implements DialogInterface.OnClickListener {
    public final AutoTranslateSettingsFragment owner;
    /**
     * Holds display names, not language codes: PairDeleteDialogAction passes Locale display names
     * in to-then-from order.
     */
    public final String toLanguage;
    public final String fromLanguage;
    public final LanguagePair pair;
    public final ViewGroup container;
    public final View pairView;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // These checks throw if any captured value is null, before analytics, settings or views
        // are touched.
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.pair, "$autoTranslationLanguagePair");
        Intrinsics.checkNotNullParameter(this.container, "$container");
        Intrinsics.checkNotNullParameter(this.pairView, "$pairView");
        AutoTranslationViewModel viewModel = this.owner.getViewModel();
        Intrinsics.checkNotNullExpressionValue(this.toLanguage, "to");
        Intrinsics.checkNotNullExpressionValue(this.fromLanguage, "from");
        AnalyticsTracker.DownloadOrigin flowType = AnalyticsTracker.DownloadOrigin.SETTINGS;
        Intrinsics.checkNotNullParameter(flowType, "flowType");
        viewModel.analytics.trackDownload(this.toLanguage, this.fromLanguage, flowType);
        AutoTranslationManager repository = this.owner.getViewModel().repository;
        repository.userSettings.removeAutoTranslationPair(this.pair);
        // Removing the row directly from its container updates the screen without rebuilding the
        // list.
        this.container.removeView(this.pairView);
        dialogInterface.dismiss();
    }

    public PairDeleteClickListener(AutoTranslateSettingsFragment autoTranslateSettingsFragment, String str, String str2, LanguagePair languagePair, ViewGroup viewGroup, View view) {
        this.owner = autoTranslateSettingsFragment;
        this.toLanguage = str;
        this.fromLanguage = str2;
        this.pair = languagePair;
        this.container = viewGroup;
        this.pairView = view;
    }
}
