/*
 * Routes a checked change to one owner by kind. Kinds 0 and 1 revalidate an account-creation or
 * user-info form, and kind 2 reports the auto-translate permission choice to analytics. Any other
 * kind sends the new state to an order-tips host as a subscription event.
 */
package ui.callbacks;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import app.analytics2.AnalyticsTracker;
import app.autotranslate.ui.AutoTranslateSettingsFragment;
import app.autotranslate.ui.AutoTranslationViewModel;
import app.catalog.ui2.CatalogEvent;
import app.catalog.ui2.OrderTipsHost;

import kotlin.jvm.internal.Intrinsics;

public final class MultiToggleDispatcher implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chooses the branch; any value other than 0, 1 or 2 takes the order-tips branch.
     */
    public final int kind;
    public final Object owner;

    public MultiToggleDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                CreateAccountView emailErrorOnTextChanged = (CreateAccountView) owner;
                emailErrorOnTextChanged.revalidate();
                break;
            case 1:
                RequestUserInfoView zipErrorOnTextChanged = (RequestUserInfoView) owner;
                zipErrorOnTextChanged.revalidate();
                break;
            case 2:
                // reports the permission choice
                AutoTranslateSettingsFragment setupExtensionCheckedChangeListener = (AutoTranslateSettingsFragment) owner;
                Intrinsics.checkNotNullParameter(setupExtensionCheckedChangeListener, "this$0");
                // Checked maps to ALLOWED and unchecked to DENIED.
                AnalyticsTracker.PermissionState permissionState = isChecked ? AnalyticsTracker.PermissionState.ALLOWED : AnalyticsTracker.PermissionState.DENIED;
                AutoTranslationViewModel viewModel = setupExtensionCheckedChangeListener.getViewModel();
                viewModel.analytics.trackPermissionState(permissionState);
                break;
            default:
                // setSubscription
                OrderTipsHost orderTipsHost = (OrderTipsHost) owner;
                Intrinsics.checkNotNullParameter(orderTipsHost, "this$0");
                // While ignoreSwitchChanges is set, the change is dropped and no event is sent;
                // otherwise the new state is sent as OnSetSubscription.
                if (!orderTipsHost.ignoreSwitchChanges) {
                    orderTipsHost.dispatch(new CatalogEvent.OnSetSubscription(isChecked));
                    break;
                } else {
                    return;
                }
        }
    }
}
