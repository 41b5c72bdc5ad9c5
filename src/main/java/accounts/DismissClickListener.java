/*
 * Dialog button listener whose only effect is to close the dialog it is attached to. Eight shared
 * instances, one for each kind from 0 to 7, are created once in the static block. Every kind
 * dismisses the dialog and ignores which button was pressed. The instances keep no state beyond
 * kind, so one instance can be reused across many dialogs and any of them behaves the same.
 */
package accounts;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import app.bundles.BundlesPaymentOptionsFragment;
import app.collections2.CommentThreadAdapter;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener cancelStage;
    public static final DismissClickListener confirmDismiss;
    public static final DismissClickListener negativeDismiss;
    public static final DismissClickListener neutralDismiss;
    public static final DismissClickListener plainDismiss;
    public static final DismissClickListener bundlesDismiss;
    public static final DismissClickListener toolbarDismiss;
    public static final DismissClickListener dismissBrowse;
    /**
     * Selects the branch in onClick; kind 7, like any value above 6, reaches the default branch,
     * which also dismisses.
     */
    public final int kind;
    
    static {
        cancelStage = new DismissClickListener(0);
        confirmDismiss = new DismissClickListener(1);
        negativeDismiss = new DismissClickListener(2);
        neutralDismiss = new DismissClickListener(3);
        plainDismiss = new DismissClickListener(4);
        bundlesDismiss = new DismissClickListener(5);
        toolbarDismiss = new DismissClickListener(6);
        dismissBrowse = new DismissClickListener(7);
    }
    
    public DismissClickListener(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.kind) {
            case 0: {
                final int mode = AccountDetailsFragment.defaultMode;
                dialogInterface.dismiss();
                return;
            }
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5: {
                final BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                final int defaultIndex = ToolbarActionsView.DEFAULT_INDEX;
                dialogInterface.dismiss();
                return;
            }
            default: {
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
