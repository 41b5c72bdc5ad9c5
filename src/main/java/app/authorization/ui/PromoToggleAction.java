/*
 * Serves as the success callback of a notification-settings request built by
 * DigestViewModel.setOptionEnabled. It posts an AccountSettingChangedEvent when the view model has
 * a service, and it tracks the toggle under its analytics name. It then records the new value in
 * newsOn or promoOn, so later requests send the updated flag for the other option.
 */
package app.authorization.ui;

import app.event.AccountSettingChangedEvent;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;
import bus.EventBus;
import io.reactivex.functions.Action;

public final class PromoToggleAction implements Action {
    public final String analyticsName;
    public final boolean enabled;
    public final DigestViewModel.ToggleOption option;
    public final DigestViewModel viewModel;

    public PromoToggleAction(DigestViewModel digestViewModel, String str, boolean z, DigestViewModel.ToggleOption toggleOption) {
        this.viewModel = digestViewModel;
        this.analyticsName = str;
        this.enabled = z;
        this.option = toggleOption;
    }

    @Override
    public final void run() {
        DigestViewModel digestViewModel = this.viewModel;
        String str = this.analyticsName;
        boolean z = this.enabled;
        DigestViewModel.ToggleOption toggleOption = this.option;
        Intrinsics.checkNotNullParameter(digestViewModel, "this$0");
        Intrinsics.checkNotNullParameter(str, "$analyticsName");
        Intrinsics.checkNotNullParameter(toggleOption, "$option");
        Service service = digestViewModel.service;
        // With a null service the event is skipped, but analytics tracking and the flag update
        // still happen.
        if (service != null) {
            EventBus.builder.post(new AccountSettingChangedEvent(service));
        }
        digestViewModel.analytics.trackToggle(str, z);
        // For example, option PROMO with enabled true sets promoOn to true and leaves newsOn
        // untouched.
        switch (toggleOption) {
            case NEWS:
                digestViewModel.newsOn = z;
                break;
            case PROMO:
                digestViewModel.promoOn = z;
                break;
            default:
                break;
        }
    }
}
