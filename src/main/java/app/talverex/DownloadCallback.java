/*
 * Auto-translate prompt callback. Cancel opens the translation screen through the navigator using
 * the presenter fragment's router fragment; confirm does nothing.
 */
package app.talverex;

import app.di3.PressReaderApp;
import translate.prompt.AutoTranslatePrompt;

public final class DownloadCallback implements AutoTranslatePrompt.PromptCallback {
    public final ArticlePresenter presenter;

    @Override
    public final void onCancel() {
        PressReaderApp.getInstance().getNavigator().openTranslation(presenter.fragment.getRouterFragment());
    }

    @Override
    public final void onConfirm() {
    }

    public DownloadCallback(final ArticlePresenter presenter) {
        this.presenter = presenter;
    }


}
