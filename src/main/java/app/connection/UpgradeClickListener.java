/*
 * Dialog button handler for an order's upgrade prompt. Kind 0 dismisses and cancels the order by
 * clearing orderInProgress and notifying the listener with false. Any other kind dismisses and
 * opens the install_fullversion_link address with a VIEW intent. Neither kind uses a shared
 * Holder, so every click on a live activity acts.
 */
package app.connection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.ledevoirandroid.R;

import java.util.Objects;

import app.navigation.Navigator;
import timber.log.Timber;

public final class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper owner;

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.kind) {
            case 0: {
                OrderHelper paramType = this.owner;
                if ((!paramType.activity.isFinishing())) {
                    paramDialogInterface.dismiss();
                    paramType.orderInProgress = false;
                    paramType.notifyListener(false);
                }
                return;
            }
            default: {
                OrderHelper orderHelper = this.owner;
                // This branch leaves orderInProgress and the listener untouched.
                if (!orderHelper.activity.isFinishing()) {
                    paramDialogInterface.dismiss();
                    Navigator payPerViewNavigator = orderHelper.navigator;

                    Objects.requireNonNull(payPerViewNavigator);

                    try {
                        // If no installed app resolves the intent, it is wrapped in a chooser
                        // titled install_fullversion. Any failure while starting is logged at
                        // debug level and otherwise ignored.
                        Intent localIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(payPerViewNavigator.appContext.getString(R.string.install_fullversion_link)));
                        if (localIntent.resolveActivity(payPerViewNavigator.appContext.getPackageManager()) == null) {
                            localIntent = Intent.createChooser(localIntent, payPerViewNavigator.appContext.getString(R.string.install_fullversion));
                        }
                        orderHelper.activity.startActivity(localIntent);
                    } catch (Throwable localThrowable) {
                        Timber.Forest.d(localThrowable);
                    }
                }
                return;
            }
        }
    }

    public UpgradeClickListener(OrderHelper arg, int kind) {
        this.kind = kind;
        this.owner = arg;
    }
}
