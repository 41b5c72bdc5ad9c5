/*
 * Dialog cancel listener whose i decides what a cancel does to target. Code 0 notifies a
 * CancellableCallBack, codes 2 and 3 clear a stored progress dialog, and any other code clears the
 * dialog and finishes an OrderTipsHost.
 */
package app.auth2;

import android.content.DialogInterface;

import app.article.view.GiftViewHolder;
import app.talverex.TalveRexPresenter;
import app.catalog.ui2.OrderTipsHost;
import app.oauth.AuthMethod;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final int i;
    public final Object target;

    @Override
    public void onCancel(DialogInterface dialog){
        switch (i) {
            case 0:
                ((AuthMethod.CancellableCallBack) target).onCancelled();
                break;
            case 2:
                ((TalveRexPresenter) target).progressDialog = null;
                break;
            case 3:
                ((GiftViewHolder) target).progressDialog = null;
                break;
            default:
                // The default case casts unconditionally, so any code other than 0, 2 or 3 needs
                // an OrderTipsHost target.
                OrderTipsHost host = (OrderTipsHost) target;
                host.progressDialog = null;
                host.finish(0, null);
                break;
        }
    }

    public CancelCallbackListener(Object target, int i) {
        this.i = i;
        this.target = target;
    }
}
