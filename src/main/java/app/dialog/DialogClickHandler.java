/*
 * Handles a dialog button press for three uses chosen by kind: kind 0 only dismisses, kind 1 saves
 * an edited collection, and any other kind applies a picked translation language. Every branch
 * dismisses the dialog before acting, and each casts the arguments to the types its kind expects.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;
import java.util.Objects;

import app.di3.PressReaderApp;
import app.reading.dialogs.EditCollectionDialog;
import app.reading.dialogs.TranslationDialog;
import app.resources.TranslationLanguages;

// Dialog button listener that runs one of several handlers, chosen by kind.
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DialogClickHandler(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ServicePresenter view = (ServicePresenter) arg1;
                TrialEligibilityResponse pageName = (TrialEligibilityResponse) arg3;
                Objects.requireNonNull(view);
                dialog.dismiss();
                String promoCode = pageName.promoCode;
                break;
            }
            case 1: {
                EditCollectionDialog view = (EditCollectionDialog) arg1;
                Collection pageName = (Collection) arg2;
                Runnable context = (Runnable) arg3;
                int file = EditCollectionDialog.DIALOG_MAX_WIDTH;
                Objects.requireNonNull(view);
                dialog.dismiss();
                // Saves the collection with the completion runnable from arg3 and true as the
                // third argument, after the dialog is gone.
                view.saveCollection(pageName, context, true);
                break;
            }
            default: {
                TranslationDialog view = (TranslationDialog) arg1;
                List<TranslationLanguages.Language> pageName = (List<TranslationLanguages.Language>) arg2;
                TranslationLanguages.Language context = (TranslationLanguages.Language) arg3;
                Objects.requireNonNull(view);
                dialog.dismiss();
                // which is the index of the tapped row, so the list must hold the languages in the
                // same order as the dialog shows them.
                TranslationLanguages.Language language = pageName.get(which);
                // Records the pairing of the arg3 language with the chosen one before any
                // preference or listener update.
                PressReaderApp.getInstance().cacheManager.autoTranslationManager.addLanguagePair(context, language);
                String src = language.code;
                TranslationLanguages.Language tgt = view.selectedLanguage;
                // The choice is saved as last_used_translation_lang only when its code differs,
                // ignoring case, from the dialog's selectedLanguage code, so fr against FR saves
                // nothing. With no selected language, the comparison is against an empty string.
                // apply writes the preference asynchronously.
                if (!src.equalsIgnoreCase(tgt != null ? tgt.code : "")) {
                    SharedPreferences.Editor edit = PressReaderApp.getInstance().getServerConfig().prefs.edit();
                    edit.putString("last_used_translation_lang", src).apply();
                }
                TranslationDialog.Listener currentLanguage = view.listener;
                // The listener is optional; without one, the choice is still recorded and possibly
                // saved.
                if (currentLanguage != null) {
                    currentLanguage.onTranslationSelected(language);
                }
            }
        }
    }
}
