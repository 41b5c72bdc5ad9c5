/*
 * Receives the translation popup's callbacks for an article details view. Accepting asks the app
 * navigator to open translation for the fragment current in the view's context, and dismissing
 * goes to the view's listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import app.di3.PressReaderApp;

import app.navigation.Navigator;

import app.translation.TranslatedPopup;

public final class ArticleDetailsActionListener implements TranslatedPopup.TranslatedPopupCallbacks {
    public final ArticleDetailsView detailsView;

    public ArticleDetailsActionListener(ArticleDetailsView articleDetailsView) {
        this.detailsView = articleDetailsView;
    }

    @Override // app.translation.TranslatedPopup.TranslatedPopupCallbacks
    public final void onAccept() {
        // The current fragment is looked up at the moment of acceptance from the details view's
        // context.
        PressReaderApp.getInstance().getNavigator().openTranslation(Navigator.getCurrentFragment(this.detailsView.getContext()));
    }

    @Override // app.translation.TranslatedPopup.TranslatedPopupCallbacks
    public final void onDismiss() {
        // Dismissal shows the translation info, as the text flow does.
        this.detailsView.listener.showTranslationInfo();
    }
}
