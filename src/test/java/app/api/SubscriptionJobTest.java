package app.api;

import static app.settings.SettingsJobTest.find;
import static app.settings.SettingsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;



import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.billing.PurchaseManager;
import app.fragments2.MoreFragment;
import app.observers.SubscriptionsFragment;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import app.di5.AppComponentImpl;
import app.di5.AppInitializer;
import app.params.SplashStep;
import app.publications.OemOnboardingFragment;
import billing.BillingManager;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import ui.binding2.SettingsBinding;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SubscriptionJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theAccountHasNoSubscriptionAndTheStoreSellsNothing() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The first start: the user agrees to internal memory and skips the title picker.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(main, OemOnboardingFragment.class) != null);
        find(main, OemOnboardingFragment.class).requireView().findViewById(R.id.oem_onboarding_continue_button).performClick();
        waitFor(() -> main.viewModel.stateLiveData.getValue() == SplashStep.Closed);
        assertEquals(SplashStep.Closed, main.viewModel.stateLiveData.getValue());
        ServiceRepository services = PressReaderApp.getInstance().getRouter();
        for (int i = 0; i < 200 && (services.getDefaultService() == null || services.getDefaultService().subscriptionInfo == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Service service = services.getDefaultService();
        SubscriptionState status = service.subscriptionInfo;
        assertNotNull(status);
        assertFalse(status.isSubscribed());
        assertFalse(status.active || status.paid || status.trial || status.hasCredits);
        assertFalse(SubscriptionStatus.isSubscribed(service).blockingGet());

        PurchaseManager store = (PurchaseManager) ((AppComponentImpl) AppInitializer.companion.getComponent()).networkHelper.get();
        store.startConnection();
        assertFalse(store.connected.blockingGet());
        assertTrue(store.queryPurchases().blockingGet().isEmpty());
        assertTrue(store.loadProducts(service).blockingGet().getProducts().isEmpty());
        BillingManager orders = new BillingManager(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(orders.billingState.isActive());
        assertFalse(SubscriptionStatus.loadSubscriptionStatus(service).isSubscribed());

        // More's subscriptions entry opens the screen, which shows that there is no subscription.
        main.findViewById(R.id.tab_more).performClick();
        waitFor(() -> find(main, MoreFragment.class) != null);
        find(main, MoreFragment.class).requireView().findViewById(R.id.button_subscriptions).performClick();
        waitFor(() -> find(main, SubscriptionsFragment.class) != null
                && ((SettingsBinding) find(main, SubscriptionsFragment.class).getBinding()).dataContainer.getVisibility() == View.VISIBLE);
        SettingsBinding screen = (SettingsBinding) find(main, SubscriptionsFragment.class).getBinding();
        assertEquals(View.VISIBLE, screen.dataContainer.getVisibility());
        // The status block: no plan is active (no subtitle, no expiry, nothing to manage).
        assertEquals(View.GONE, screen.noSubscriptionsText.getVisibility());
        assertEquals(1, screen.subscriptionListLayout.getChildCount());
        SettingsBlockView statusBlock = (SettingsBlockView) screen.subscriptionListLayout.getChildAt(0);
        assertEquals(1, statusBlock.getChildCount());
        assertEquals(View.GONE, ((SettingsPropertyView) statusBlock.getChildAt(0)).getValue().getVisibility());
        // No subscription: the screen offers one on the subscription page; nothing is bought here.
        assertEquals(View.VISIBLE, screen.blockView.getVisibility());
        assertEquals(main.getString(R.string.subscribe_to_read), screen.actionView.getName().getText().toString());
        screen.actionView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.web_update_subscription_url), page.getDataString());
    }
}
