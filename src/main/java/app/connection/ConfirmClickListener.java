/*
 * Button handlers for order dialogs that share a Holder flag, so once any button of the same
 * dialog has acted, later clicks are ignored. Each branch checks and sets that flag, then
 * dismisses the dialog. It then continues the order, cancels it, or hands the stored issues
 * response to the order's response listener.
 */
package app.connection;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

/**
 * Shared-holder handlers: kind 0 continues the order, 3 opens sign-in, 1 and other kinds cancel it.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper owner;
    public final Holder state;
    /**
     * Non-null only through the second constructor, which fixes kind at 3; the first constructor
     * leaves it null.
     */
    public final GetIssuesResponse response;

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.kind) {
            case 0: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                    paramType.continueOrdering();
                }
                return;
            }
            case 1: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    // Kind 1 marks the holder before the finishing check, so on a finishing
                    // activity the click is consumed without dismissing or cancelling.
                    if (paramType.activity.isFinishing()) {
                        return;
                    }
                    paramDialogInterface.dismiss();
                    paramType.orderInProgress = false;
                    paramType.notifyListener(false);
                }
                return;
            }
            case 3: {
                // The sign-in button of the account-status dialog: the order's listener opens
                // sign-in with the issues response (its Sign up twin calls onIssuesFailed).
                OrderHelper paramType = this.owner;
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                    // The listener is told false before onIssuesLoaded runs; this branch leaves
                    // orderInProgress unchanged.
                    paramType.notifyListener(false);
                    OrderHelper.ResponseListener responseListener = paramType.responseListener;
                    if (responseListener != null) {
                        responseListener.onIssuesLoaded(this.response);
                    }
                }
                return;
            }
            default: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                // Unlike kind 1, the holder stays unset when the activity is finishing, so a later
                // click can still act.
                if ((!((Boolean) this.state.value).booleanValue()) && (!paramType.activity.isFinishing())) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                    paramType.orderInProgress = false;
                    paramType.notifyListener(false);
                }
                return;
            }
        }
    }

    /**
     * Given kind 3, this constructor would hand onIssuesLoaded a null response.
     */
    public ConfirmClickListener(OrderHelper arg, Holder holder, int kind) {
        this.kind = kind;
        this.owner = arg;
        this.state = holder;
        this.response = null;
    }

    public ConfirmClickListener(OrderHelper arg, Holder holder, GetIssuesResponse response) {
        this.kind = 3;
        this.owner = arg;
        this.state = holder;
        this.response = response;
    }
}
