/*
 * Routes a dialog button click to one of several actions picked by kind, with target holding the
 * object that action works on. The constructor stores both, and onClick casts target to the type
 * its branch expects, so a kind paired with a target of the wrong type fails with
 * ClassCastException on click. Branches differ in whether they cancel or dismiss: cancel also
 * fires the dialog's cancel listener, dismiss does not.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;

import app.auth.DeviceAuthorizer;
import bus.EventBus;
import app.dialog.ServicePresenter;
import app.di3.PressReaderApp;
import app.event.ItemHolder;
import app.navigation.Navigator;
import app.ui.actions.GiftedIssueCampaignFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                // The current issue is read after finish() and wrapped in an ItemHolder for bus
                // subscribers.
                dialogInterface.cancel();
                newspaperView.finish();
                EventBus.DEFAULT.post(new ItemHolder(newspaperView.currentIssue));
                return;
            case 1:
                ((ServicePresenter) this.target).dispose();
                dialogInterface.dismiss();
                return;
            case 2:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                // The main router is fetched from the fragment before finish() is called on it.
                PressReaderApp.getInstance().getNavigator().openHomeSection(giftedIssueCampaignFragment.getMainRouter(), null);
                dialogInterface.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            case 3:
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;
                dialogInterface.cancel();
                deviceAuthorizer.dispose();
                return;
            case 4:
                Activity activity = (Activity) this.target;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // 22001 is the request code the activity sees in its result callback when the user
                // comes back from the app's system details settings page; this branch does not
                // close the dialog itself.
                activity.startActivityForResult(intent, 22001);
                return;
            case 5:
                RouterFragment routerFragment = (RouterFragment) this.target;
                dialogInterface.dismiss();
                PressReaderApp.getInstance().getNavigator().openAccount(routerFragment);
                return;
            case 6:
                Context context = (Context) this.target;
                dialogInterface.dismiss();
                PressReaderApp.getInstance().getNavigator().openIssues(context, false, false, null);
                return;
            default:
                // Any kind outside 0 to 6 lands here; a null target only dismisses.
                Runnable runnable = (Runnable) this.target;
                dialogInterface.dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }

    public DialogButtonListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
