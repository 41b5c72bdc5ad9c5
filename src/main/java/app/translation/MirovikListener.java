/*
 * Reacts to each hotspot emission. When the current zone is active, it refreshes at once, because
 * an active zone alone makes the user eligible. Otherwise it goes through subscribeToService so
 * subscription info can be loaded first.
 */
package app.translation;

import android.util.Pair;

import app.hotspot.HotspotManager;

public final class MirovikListener implements HotspotManager.HotspotObserver {
    public final AutoTranslationPresenter presenter;

    public MirovikListener(AutoTranslationPresenter autoTranslationPresenter) {
        this.presenter = autoTranslationPresenter;
    }

    @Override
    public final void accept(Object obj) {
        AutoTranslationPresenter autoTranslationPresenter = this.presenter;
        Pair pair = (Pair) obj;
        if (autoTranslationPresenter.mirovikController.currentZone.isActive()) {
            autoTranslationPresenter.refreshState();
        } else {
            autoTranslationPresenter.subscribeToService();
        }
    }
}
