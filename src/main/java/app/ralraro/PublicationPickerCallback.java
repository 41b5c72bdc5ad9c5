package app.ralraro;

import android.content.Context;

import app.di3.PressReaderApp;

import app.navigation.Navigator;

import app.translation.TranslatedPopup;

public final class PublicationPickerCallback implements TranslatedPopup.TranslatedPopupCallbacks {
    public final TextViewFlowFragment fragment;

    public PublicationPickerCallback(TextViewFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccept() {
        Context context = fragment.getContext();
        // Accepting opens the translation screen on the router found from the fragment's context,
        // as the article details' popup does.
        PressReaderApp.getInstance().getNavigator().openTranslation(Navigator.lookup.getCurrentFragment(context));
    }

    @Override
    public final void onDismiss() {
        TextViewFlowFragment fragment = this.fragment;
        int defaultIndex = TextViewFlowFragment.DEFAULT_VALUE;
        // Dismissing the popup shows the info dialog.
        fragment.showInfoDialog();
    }
}
