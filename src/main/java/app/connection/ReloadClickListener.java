/*
 * Dialog button handler that, on the first click among buttons sharing its Holder, dismisses the
 * dialog and notifies the order's listener with false. It then passes the stored issues response
 * to the response listener's onIssuesFailed.
 */
package app.connection;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final Holder holder;
    public final GetIssuesResponse response;

    @Override
    public final void onClick(final DialogInterface di, final int n) {
        final OrderHelper helper = this.helper;
        final Holder holder = this.holder;
        final GetIssuesResponse response = this.response;
        Objects.requireNonNull(helper);
        // Later clicks on any button sharing this holder are ignored; orderInProgress is left
        // unchanged here.
        if (!(Boolean) holder.value) {
            holder.value = Boolean.TRUE;
            di.dismiss();
            helper.notifyListener(false);
            // The listener is read after notifyListener, so it may have changed by the time it is
            // used.
            final OrderHelper.ResponseListener responseListener = helper.responseListener;
            if (responseListener != null) {
                responseListener.onIssuesFailed(response);
            }
        }
    }

    public ReloadClickListener(final OrderHelper a, final Holder b, final GetIssuesResponse c) {
        this.helper = a;
        this.holder = b;
        this.response = c;
    }
}
