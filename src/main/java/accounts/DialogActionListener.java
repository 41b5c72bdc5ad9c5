/*
 * Handles dialog button clicks by switching on kind and casting target to the type that kind
 * expects. It then dismisses the dialog, opens issues, continues the launch, hands the click to a
 * function, or opens the app settings page. Kind 0 dismisses only while the fragment is not
 * finishing.
 */
package accounts;

import android.content.Context;
import android.content.DialogInterface;

import app.di3.PressReaderApp;
import kotlin.jvm.functions.Function2;
import app.navigation.Navigator;
import app.presenter.ErrorDialogPresenter;
import settings.SettingsNavigator;

import com.evsanor.pressreader.android.oem.Main;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    /**
     * The target's type must match the kind, since onClick casts it without checking and a
     * mismatch fails there.
     */
    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0: {
                AccountsFragment fragment = (AccountsFragment) target;
                if (!fragment.isFinishing()) {
                    dialog.dismiss();
                }
                return;
            }
            case 1: {
                ErrorDialogPresenter presenter = (ErrorDialogPresenter) target;
                PressReaderApp.getInstance().getNavigator().openIssues(
                        presenter.view.getContext(), false, false, null);
                return;
            }
            case 3: {
                Main main = (Main) target;
                dialog.dismiss();
                main.continueLaunch();
                return;
            }
            case 4: {
                Function2 callback = (Function2) target;
                callback.invoke(dialog, which);
                return;
            }
            // Every other kind, 2 included, treats the target as a Context.
            default: {
                Context context = (Context) target;
                SettingsNavigator.INSTANCE.open(context, SettingsNavigator.Destination.App.INSTANCE);
                dialog.dismiss();
                return;
            }
        }
    }
}
