/*
 * Prompt callback for the text flow fragment in which only cancelling acts: it opens the
 * translation screen for the fragment found from the fragment's context.
 */
package app.ralraro;

import android.content.Context;

import app.di3.PressReaderApp;

import app.navigation.Navigator;

import translate.prompt.AutoTranslatePrompt;

public final class LoginPromptCallback implements AutoTranslatePrompt.PromptCallback {
    public final TextViewFlowFragment fragment;

    public LoginPromptCallback(TextViewFlowFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirming does nothing.
     */
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        Context context = fragment.getContext();
        PressReaderApp.getInstance().getNavigator().openTranslation(Navigator.lookup.getCurrentFragment(context));
    }
}
