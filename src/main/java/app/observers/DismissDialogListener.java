/*
 * Closes whichever dialog it is attached to when a button is pressed. Six shared instances, one
 * for each index from 0 to 5, are exposed as constants. Each holds nothing but its index, so one
 * instance can be set on several dialogs and buttons.
 */
package app.observers;

import android.content.DialogInterface;

import app.bundles.BundlesPaymentOptionsFragment;
import app.settings.SettingsFragment;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;


public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Every constant behaves the same way: onClick dismisses the dialog and ignores which button
     * was pressed.
     */
    public static final DismissDialogListener DISMISS_0 = new DismissDialogListener(0);
    public static final DismissDialogListener DISMISS_1 = new DismissDialogListener(1);
    public static final DismissDialogListener DISMISS_2 = new DismissDialogListener(2);
    public static final DismissDialogListener DISMISS_3 = new DismissDialogListener(3);
    public static final DismissDialogListener DISMISS_4 = new DismissDialogListener(4);
    public static final DismissDialogListener DISMISS_5 = new DismissDialogListener(5);
    /**
     * Picks the branch in onClick. Any value other than 0 to 4 falls to the default branch,
     * including 5 and negative numbers.
     */
    public final int index;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each branch ends by calling dialog.dismiss(), so neither index nor which changes the
        // visible outcome.
        switch (index) {
            case 0:
                {
                    int visible = SubscriptionsFragment.VISIBLE;
                    dialog.dismiss();
                    return;
                }
            case 1:
                {
                    dialog.dismiss();
                    return;
                }
            case 2:
                {
                    BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.companion;
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    int defaultFlags = BaseCommentsThreadView.defaultFlags;
                    dialog.dismiss();
                    return;
                }
            case 4:
                {
                    SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
                    dialog.dismiss();
                    return;
                }
        }
    }

    /**
     * Any int is accepted; nothing checks its range.
     */
    public DismissDialogListener(int index) {
        this.index = index;
    }
}
