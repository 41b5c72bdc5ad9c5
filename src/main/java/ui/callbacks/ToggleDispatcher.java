/*
 * Routes a checked change by kind: kind 0 revalidates an account-creation form, and any other kind
 * sends the new include-supplements state to an order-tips host.
 */
package ui.callbacks;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import app.catalog.ui2.CatalogEvent;
import app.catalog.ui2.OrderTipsHost;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object owner;

    public ToggleDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // revalidate
                CreateAccountView removeErrorOnCheckChanged = (CreateAccountView) owner;
                removeErrorOnCheckChanged.revalidate();
                break;
            default:
                // toggles the inclusion of supplements
                OrderTipsHost initViews = (OrderTipsHost) owner;
                Intrinsics.checkNotNullParameter(initViews, "this$0");
                // While the host's ignoreSwitchChanges flag is set, nothing is dispatched and the
                // switch state only changes visually.
                if (!initViews.ignoreSwitchChanges) {
                    initViews.dispatch(new CatalogEvent.OnSetIncludeSupplements(isChecked));
                    break;
                } else {
                    return;
                }
        }
    }
}
