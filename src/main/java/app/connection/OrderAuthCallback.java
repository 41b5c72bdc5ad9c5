/*
 * Handles the end of an external login that OrderHelper starts: a failure shows an alert, while
 * success and cancellation both clear the stored provider account and reload the issue through
 * OrderHelper.startLoading.
 */
package app.connection;

import android.content.Context;
import android.text.TextUtils;

import app.oauth.AuthMethod;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

public final class OrderAuthCallback implements AuthMethod.CancellableCallBack {
    public final OrderHelper helper;
    public final String issueId;

    @Override
    public final void onError(String message) {
        // No alert is built once the activity is finishing; an empty or null message falls back to
        // the authorization error text.
        if (!this.helper.activity.isFinishing()) {
            OrderHelper helper = this.helper;
            UserNotification dialogs = helper.dialogs;
            Context activity = helper.activity;
            dialogs.buildSimpleAlert(activity, activity.getString(R.string.error_dialog_title),
                    TextUtils.isEmpty(message) ? this.helper.activity.getString(R.string.error_user_authorization) : message).show();
        }
    }

    @Override
    public final void onResult(String result, boolean flag) {
        OrderHelper helper = this.helper;
        // Clearing providerAccount first keeps the reloaded response from starting the same login
        // again.
        helper.state.providerAccount = null;
        helper.startLoading();
    }

    @Override
    public final void onCancelled() {
        OrderHelper helper = this.helper;
        helper.state.providerAccount = null;
        helper.startLoading();
    }

    public OrderAuthCallback(OrderHelper helper, String issueId) {
        this.helper = helper;
        this.issueId = issueId;
    }
}
