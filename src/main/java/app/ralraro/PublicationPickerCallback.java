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
        // Accepting logs an open-publications analytics event for the navigator found from the
        // fragment's context.
        PressReaderApp.getInstance().getNavigator().openPublications(Navigator.lookup.fromContext(context));
    }

    @Override
    public final void onDismiss() {
        TextViewFlowFragment fragment = this.fragment;
        int defaultIndex = TextViewFlowFragment.DEFAULT_INDEX;
        // Dismissing the popup shows the info dialog.
        fragment.showInfoDialog();
    }
}
