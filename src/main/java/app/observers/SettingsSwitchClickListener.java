/*
 * Handles a click on one newspaper's subscription switch for one service. It asks the
 * subscriptions screen's view model to refresh that subscription, passing the state the switch
 * will move to.
 */
package app.observers;

import android.view.View;

import app.catalog.Newspaper;
import app.events.BundleViewModel;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsSwitchClickListener implements View.OnClickListener {
    public final SubscriptionsFragment screen;
    public final Newspaper item;
    public final Service service;
    public final SettingsSwitchView switchView;

    @Override
    public final void onClick(View view) {
        // Each of the four values is checked before use; a null one throws with the name shown.
        SubscriptionsFragment screen = this.screen;
        Newspaper item = this.item;
        Service service = this.service;
        SettingsSwitchView switchView = this.switchView;
        Intrinsics.checkNotNullParameter(screen, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(switchView, "$this_apply");
        // viewModel is late-initialised, so clicking before it is set throws instead of passing
        // null on.
        BundleViewModel viewModel = screen.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The newspaper is identified to the view model by its cid, which must not be null.
        String cid = item.cid;
        Intrinsics.checkNotNullExpressionValue(cid, "item.cid");
        // The switch has not toggled yet, so the new state is the inverse of the current one.
        viewModel.refreshSubscriptions(cid, service, !switchView.getSwitch().isChecked());
    }

    public SettingsSwitchClickListener(SubscriptionsFragment screen, Newspaper item, Service service, SettingsSwitchView switchView) {
        this.screen = screen;
        this.item = item;
        this.service = service;
        this.switchView = switchView;
    }
}
