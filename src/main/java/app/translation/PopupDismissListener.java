/*
 * Links the auto-translate prompt to a TranslatedPopup. Cancelling the prompt calls the callbacks'
 * onAccept and then dismisses the popup; confirming triggers nothing here.
 */
package app.translation;

import translate.prompt.AutoTranslatePrompt;

public final class PopupDismissListener implements AutoTranslatePrompt.PromptCallback {
    public final TranslatedPopup.TranslatedPopupCallbacks callbacks;
    public final TranslatedPopup popup;

    public PopupDismissListener(TranslatedPopup.TranslatedPopupCallbacks callbacks, TranslatedPopup popup) {
        this.callbacks = callbacks;
        this.popup = popup;
    }

    @Override
    public final void onCancel() {
        callbacks.onAccept();
        popup.dismiss();
    }

    @Override
    public final void onConfirm() {
    }
}
