/*
 * On dismiss, kind 0 clears a ServicePresenter's subscriptions through dispose, and any other kind
 * tells an ArticleText that its dialog closed. target must match the type its kind expects, or the
 * cast throws.
 */
package app.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

// Dismiss listener that runs one of several handlers, chosen by kind.
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ServicePresenter pressListener = (ServicePresenter) target;
                pressListener.dispose();
                break;
            }
            default: {
                ArticleText dialogDeleteJournal = (ArticleText) target;
                dialogDeleteJournal.onDialogDismissed();
            }
        }
    }
}
