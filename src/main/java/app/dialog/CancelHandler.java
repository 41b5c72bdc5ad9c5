/*
 * Lets a dialog's cancel stop work that was started for it. target is cast to the type its kind
 * expects, so a mismatched pair fails with ClassCastException only when the dialog is cancelled.
 */
package app.dialog;

import android.content.DialogInterface;

import app.issue.IssueOpener;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

// Cancel listener that runs one of several handlers, chosen by kind.
public final class CancelHandler implements DialogInterface.OnCancelListener {
    /**
     * 0 disposes a ServicePresenter; any other value cancels an IssueOpener's library watch.
     */
    public final int kind;
    public final Object target;

    public CancelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ServicePresenter pressListener = (ServicePresenter) target;
                pressListener.dispose();
                break;
            }
            default: {
                IssueOpener dialogDeleteJournal = (IssueOpener) target;
                LambdaSubscriber subscription = dialogDeleteJournal.subscription;
                if (subscription != null) {
                    // SubscriptionHelper.cancel cancels the upstream subscription held by the
                    // LambdaSubscriber, so no further items reach it; the null check covers an
                    // opener whose subscription was never set.
                    SubscriptionHelper.cancel(subscription);
                }
            }
        }
    }
}
