package app.issue;

import app.callbacks.SessionActivity;
import app.connection.OrderHelper;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * The error end of IssueOpener.openOrDownload's wait for the issue's download: the wait is given
 * up, the progress hidden and the callback told, as openOrDownload does when there is nothing to
 * wait for.
 */
public final class OrderErrorConsumer implements Consumer {
    public final IssueOpener opener;
    public final OrderHelper.DismissListener purchaseCallback;
    public final SessionActivity activity;
    public final boolean userWantsToPurchase;

    public OrderErrorConsumer(IssueOpener opener, OrderHelper.DismissListener purchaseCallback, SessionActivity activity, boolean userWantsToPurchase) {
        this.opener = opener;
        this.purchaseCallback = purchaseCallback;
        this.activity = activity;
        this.userWantsToPurchase = userWantsToPurchase;
    }

    @Override
    public final void accept(Object error) {
        Timber.e((Throwable) error);
        opener.dismissProgress();
        if (purchaseCallback != null) {
            purchaseCallback.onDismissed(userWantsToPurchase);
        }
    }
}
