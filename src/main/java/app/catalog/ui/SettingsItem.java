/*
 * Reuses the base cover rendering unchanged; the constructor passes on the caller's string, width
 * and height and fixes the remaining base arguments.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import io.reactivex.disposables.CompositeDisposable;
import ui.cover.RoundedCoverRenderer;

/**
 * Cover item of a newspaper in the publication search results.
 */
public final class SettingsItem extends RoundedCoverRenderer {
    @Override
    public final void bindView(Context context, View view, boolean isInTransition) {
        jp.i_2.f(view, "view");
        // Adds nothing of its own before handing over to the base renderer with the same
        // arguments.
        super.bindView(context, view, isInTransition);
    }

    public SettingsItem(Newspaper newspaper, CompositeDisposable disposable, String str, int width, int height) {
        super(newspaper, disposable, str, width, height, false, false, false, null, 480);
    }
}
