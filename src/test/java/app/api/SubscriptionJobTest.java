package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.billing.PurchaseManager;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import app.di5.AppComponentImpl;
import app.di5.AppInitializer;
import billing.BillingManager;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SubscriptionJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theAccountHasNoSubscriptionAndTheStoreSellsNothing() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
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
    }
}
