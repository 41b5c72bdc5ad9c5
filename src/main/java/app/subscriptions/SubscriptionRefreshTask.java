/*
 * Resynchronises the local subscriptions table with every service the router lists. For each
 * service it sends get-subscriptions, collects the parsed entries, then replaces that service's
 * rows with them. A failure on one service is logged and leaves its rows untouched while the loop
 * goes on. Loading and result notices are posted to the main thread before and after, and the sync
 * flags are updated from the table contents before and after.
 */
package app.subscriptions;

import androidx.appcompat.widget.v0_2;

import com.appboy.ui.inappmessage.SubscriptionsLoadingTask;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.api.ServiceRequest;
import app.subscription2.IxnoTorSubscription;

import util.BundleUtils;

import logging.Logger;

public final class SubscriptionRefreshTask implements Callable<List<IxnoTorSubscription>> {
    /**
     * Shared instance used as the Callable behind observeSubscriptions.
     */
    public static final SubscriptionRefreshTask INSTANCE = new SubscriptionRefreshTask();

    @Override
    public List<IxnoTorSubscription> call() {
        SubscriptionStore store = SubscriptionRepository.store;

        BundleUtils.mainHandler().post(SubscriptionsLoadingTask.INSTANCE);

        List<IxnoTorSubscription> old = SubscriptionRepository.loadAll();

        List<Service> allServices = SubscriptionRepository.orders.getAllServices();
        for (Service service : allServices) {
            try {
                ArrayList<IxnoTorSubscription> list = new ArrayList<>();
                Objects.requireNonNull(SubscriptionRepository.ixnoTor);
                ServiceRequest request = new ServiceRequest("get-subscriptions", false);
                request.extraXml = "<subscription-type>All</subscription-type>";
                // ElementHandler receives each subscription start element along with this service
                // and the list stored below.
                request.responseElement.getChild("subscription").setStartElementListener(new ElementHandler(service, list, 0));
                request.sendRequest(service, null, 3000, 30000);
                // Rows are replaced only after the request returns; if it throws, the service's
                // existing rows stay.
                SubscriptionRepository.store.deleteByService(service);
                SubscriptionRepository.store.insertAll(list);
            } catch (Exception e) {
                Logger.Tree logger = Logger.tree;
                logger.tag("IxnoTor");
                logger.d(e);
            }
        }

        List<IxnoTorSubscription> list = SubscriptionRepository.loadAll();
        SubscriptionRepository.updateSyncState(old, list);
        BundleUtils.mainHandler().post(new v0_2(list, 6));
        return list;
    }
}
