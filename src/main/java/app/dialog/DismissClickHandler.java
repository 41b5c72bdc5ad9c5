/*
 * Both kinds act alike: each requires a non-null owner, failing with NullPointerException
 * otherwise, and does nothing with it beyond that check before dismissing.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.Objects;

// Dialog button listener that dismisses the dialog.
public final class DismissClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final ServicePresenter owner;

    public DismissClickHandler(ServicePresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ServicePresenter pressListener = owner;
                Objects.requireNonNull(pressListener);
                dialog.dismiss();
                break;
            }
            default: {
                ServicePresenter pressListener = owner;
                Objects.requireNonNull(pressListener);
                dialog.dismiss();
            }
        }
    }
}
