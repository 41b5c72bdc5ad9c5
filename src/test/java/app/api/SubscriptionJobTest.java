package app.api;

import static app.settings.SettingsJobTest.find;
import static app.settings.SettingsJobTest.passFirstStart;
import static app.settings.SettingsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.billing.PurchaseManager;
import app.bundles.BundlesPaymentOptionsFragment;
import app.download2.IssueDownloadJobTest;
import app.fragments2.MoreFragment;
import app.observers.SubscriptionsFragment;
import app.publications.ui.CatalogJobTest;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import app.di5.AppComponentImpl;
import app.di5.AppInitializer;
import billing.BillingManager;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import ui.binding2.SettingsBinding;

@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class SubscriptionJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theAccountHasNoSubscriptionAndTheStoreSellsNothing() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        passFirstStart(main);
        ServiceRepository services = PressReaderApp.getInstance().getRouter();
        // Polls up to 200 times at 50 ms for both a default service and its subscription info; the
        // assertNotNull below reports a timeout.
        for (int i = 0; i < 200 && (services.getDefaultService() == null || services.getDefaultService().subscriptionInfo == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Service service = services.getDefaultService();
        SubscriptionState status = service.subscriptionInfo;
        assertNotNull(status);
        assertFalse(status.isSubscribed());
        // Every flag is false, not only the combined isSubscribed result.
        assertFalse(status.active || status.paid || status.trial || status.hasCredits);
        // The reactive status check agrees with the stored state.
        assertFalse(SubscriptionStatus.isSubscribed(service).blockingGet());

        // The purchase manager is taken from the app component's networkHelper provider.
        PurchaseManager store = (PurchaseManager) ((AppComponentImpl) AppInitializer.companion.getComponent()).networkHelper.get();
        store.startConnection();
        // Under the test runner the store stays unconnected, and purchase and product queries
        // return empty.
        assertFalse(store.connected.blockingGet());
        assertTrue(store.queryPurchases().blockingGet().isEmpty());
        assertTrue(store.loadProducts(service).blockingGet().getProducts().isEmpty());
        BillingManager orders = new BillingManager(main);
        // Idling lets the billing manager's startup work run before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(orders.billingState.isActive());
        assertFalse(SubscriptionStatus.loadSubscriptionStatus(service).isSubscribed());

        // More's subscriptions entry opens the screen, which shows that there is no subscription.
        main.findViewById(R.id.tab_more).performClick();
        // Tapping the More tab and waiting until its fragment exists prevents the next tap from
        // running before the screen is there.
        waitFor(() -> find(main, MoreFragment.class) != null);
        find(main, MoreFragment.class).requireView().findViewById(R.id.button_subscriptions).performClick();
        // The wait lasts until the data container is visible, which means the subscription data
        // has loaded.
        waitFor(() -> find(main, SubscriptionsFragment.class) != null
                && ((SettingsBinding) find(main, SubscriptionsFragment.class).getBinding()).dataContainer.getVisibility() == View.VISIBLE);
        SettingsBinding screen = (SettingsBinding) find(main, SubscriptionsFragment.class).getBinding();
        assertEquals(View.VISIBLE, screen.dataContainer.getVisibility());
        // The status block: no plan is active (no subtitle, no expiry, nothing to manage).
        assertEquals(View.GONE, screen.noSubscriptionsText.getVisibility());
        // A single status block with a single row, whose value is hidden because nothing is
        // active.
        assertEquals(1, screen.subscriptionListLayout.getChildCount());
        SettingsBlockView statusBlock = (SettingsBlockView) screen.subscriptionListLayout.getChildAt(0);
        assertEquals(1, statusBlock.getChildCount());
        assertEquals(View.GONE, ((SettingsPropertyView) statusBlock.getChildAt(0)).getValue().getVisibility());
        // No subscription: the screen offers one on the subscription page; nothing is bought here.
        assertEquals(View.VISIBLE, screen.blockView.getVisibility());
        // The action row offers to subscribe instead of buying in the app.
        assertEquals(main.getString(R.string.subscribe_to_read), screen.actionView.getName().getText().toString());
        screen.actionView.performClick();
        // Tapping it starts an activity; the recorded intent's data is the web subscription page
        // address from resources.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.web_update_subscription_url), page.getDataString());
    }

    @Test
    public void aSignedInReadersStatusAndAPaidIssuesPaymentOptionsComeFromTheData() throws Exception {
        // The host starts the app and signs in from More, leaving the reader registered.
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        Main main = host.startMain();
        host.signInFromMore(main);

        // A paid title's issue opens its payment options: the data's bundle for the title, no error, nothing bought.
        List<ThumbnailView> monthly = host.openTitle(main, "Garden Monthly");
        // Downloading an issue of a paid title opens payment options instead of the issue.
        IssueDownloadJobTest.Host.download(monthly, "November 2026");
        // A one-element array lets the wait condition keep the fragment it finds.
        BundlesPaymentOptionsFragment[] options = new BundlesPaymentOptionsFragment[1];
        // Waits up to 200 polls until the options screen shows the title's subscribe offer.
        assertTrue(host.waitFor(() -> (options[0] = find(main, BundlesPaymentOptionsFragment.class)) != null && options[0].getView() != null
                && CatalogJobTest.texts(options[0].requireView()).contains("Subscribe to Garden Monthly"), 200));
        assertTrue(CatalogJobTest.texts(options[0].requireView()).contains("CA$49.99 per year"));
        // No dialog is showing, so opening the options raised no error.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Storage holds no issue for that prefix and issue date, so nothing was downloaded or
        // bought.
        assertNull(PressReaderApp.getInstance().getStorage().findByPrefixAndDate("rm02", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-11-01")));

        // More's subscriptions: the account's status row, titled as its status is.
        main.onBackPressed();
        main.findViewById(R.id.tab_more).performClick();
        waitFor(() -> find(main, MoreFragment.class) != null);
        find(main, MoreFragment.class).requireView().findViewById(R.id.button_subscriptions).performClick();
        // The wait lasts until the list has at least one block, which means the status has loaded.
        waitFor(() -> find(main, SubscriptionsFragment.class) != null
                && ((SettingsBinding) find(main, SubscriptionsFragment.class).getBinding()).subscriptionListLayout.getChildCount() > 0);
        SettingsBinding screen = (SettingsBinding) find(main, SubscriptionsFragment.class).getBinding();
        assertEquals(View.GONE, screen.noSubscriptionsText.getVisibility());
        SettingsPropertyView statusRow = (SettingsPropertyView) ((SettingsBlockView) screen.subscriptionListLayout.getChildAt(0)).getChildAt(0);
        // The status row's name and value come from the signed-in account's data.
        assertEquals("Canada", statusRow.getName().getText().toString());
        assertEquals(main.getString(R.string.subscription_unlimited_subtitle), statusRow.getValue().getText().toString());
    }
}
