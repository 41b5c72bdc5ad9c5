package ui.callbacks;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

import app.connection.ErrorEvent;
import app.reading.dialogs.EditCollectionDialog;

/**
 * Handles onCancel events dispatched by a single owner object.
 * The dispatch strategy (identified by {@code kind}) and owner are fixed for the lifetime of the instance.
 */
public final class CancelDispatcher implements DialogInterface.OnCancelListener {

    /**
     * Selects the branch in onCancel: 0 for BaseUserInfoView, 1 for ErrorEvent, anything else for
     * EditCollectionDialog; owner must match that type or the cast fails.
     */
    public final int kind;
    public final Object owner;

    public CancelDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        switch (kind) {
            case 0:
                ((BaseUserInfoView) owner).activeDialog = null;
                break;
            case 1:
                // runs the cancel action, if one is set
                ErrorEvent showDialog = (ErrorEvent) owner;
                Runnable cancelBlock = showDialog.negativeAction.callback;
                if (cancelBlock != null) {
                    cancelBlock.run();
                }
                break;
            default:
                ((EditCollectionDialog) owner).progressDialog = null;
                break;
        }
    }
}
