/*
 * Dialog button listener bound to a Main activity, with actionType picking the response. Type 0
 * dismisses the dialog and opens the issues screen. Any other type dismisses the dialog and
 * finishes the activity. In both branches the dismiss comes before navigating or finishing.
 */
package app.params;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.oem.Main;

import app.di3.PressReaderApp;

import kotlin.jvm.internal.Intrinsics;

import app.navigation.Navigator;

// The action type selects which dialog button behaviour this listener performs.
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final Main mainActivity;

    public MainDialogClickListener(Main main, int i) {
        this.actionType = i;
        this.mainActivity = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                Main main = this.mainActivity;
                int i2 = Main.ZERO_CODE;
                Intrinsics.checkNotNullParameter(main, "this$0");
                dialogInterface.dismiss();
                PressReaderApp.getInstance().getNavigator().openIssues(main, false, false, null);
                // Clearing the field after navigation means the activity no longer points at the
                // dialog that was just dismissed.
                main.signInDialog = null;
                return;
            default:
                Activity activity = this.mainActivity;
                int i3 = Main.ZERO_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialogInterface.dismiss();
                activity.finish();
                return;
        }
    }
}
