/*
 * Routes Resource emissions into a SubscriptionBundleManager, with kind picking the branch. Kind 0
 * reads a Pair of SubscriptionState and bundle list from the Resource, keeps only the bundles that
 * one of the state's access items grants, and publishes the kept list on pendingBundlesSubject.
 * Any other kind forwards the Resource untouched to bundleInterestsSubject. Both branches publish
 * only after checking the manager's currentService against the service captured at construction;
 * an emission that fails that check is dropped.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.connection.Resource;
import app.connection.SubscriptionState;

import jp.Intrinsics;

import kotlin.Pair;

import kotlin.collections.EmptyList;

import util.BundleUtils;

import io.reactivex.functions.Consumer;

public final class BundleConsumer implements Consumer {

    public final SubscriptionBundleManager owner;
    public final Service service;

    /**
     * Selects the branch in accept: 0 filters bundles, and any other value forwards interests.
     */
    public final int kind;

    public BundleConsumer(SubscriptionBundleManager owner, Service service, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            case 0:
                SubscriptionBundleManager manager = this.owner;
                Service targetService = this.service;
                Resource resourceValue = (Resource) it;
                Intrinsics.f(manager, "this$0");
                Intrinsics.f(targetService, "$service");
                // This is the default payload. If the Resource is not a success, the state is
                // missing or not subscribed, or there is no bundle list, the published Resource
                // carries an empty list rather than null.
                Object result = EmptyList.INSTANCE;
                Pair subscriptionPair = (Pair) resourceValue.getData();
                SubscriptionState state = subscriptionPair != null ? (SubscriptionState) subscriptionPair.getFirst() : null;
                // getData is read a second time for the list, and a null Pair yields null for both
                // state and bundles.
                Pair bundlePair = (Pair) resourceValue.getData();
                Iterable bundles = bundlePair != null ? (List) bundlePair.getSecond() : null;
                // keep only the bundles the subscription grants access to
                if (BundleUtils.isSuccess(resourceValue) && state != null && state.isSubscribed() && bundles != null) {
                    Iterable entry1 = (List) bundles;
                    ArrayList<Bundle> loadedBundles = new ArrayList<>();
                    for (Object e : entry1) {
                        Bundle bundle = (Bundle) e;
                        List accessItems = state.accessItems;
                        boolean has = false;
                        // An empty access list skips the scan and leaves has false, so that bundle
                        // is not kept. Otherwise the scan stops at the first access item whose
                        // name passes the Intrinsics.a check against the bundle name.
                        if (!(accessItems instanceof Collection) || !accessItems.isEmpty()) {
                            Iterator canAccess = accessItems.iterator();
                            while (canAccess.hasNext()) {
                                if (Intrinsics.a(((SyncState) canAccess.next()).name, bundle.getName())) {
                                    has = true;
                                    break;
                                }
                            }
                        }
                        if (has) {
                            loadedBundles.add((Bundle) e);
                        }
                    }
                    result = loadedBundles;
                }
                if (Intrinsics.a(manager.currentService, targetService)) {
                    manager.pendingBundlesSubject.onNext(resourceValue.map(result));
                    return;
                }
                return;
            default:
                SubscriptionBundleManager manager2 = this.owner;
                Service targetService2 = this.service;
                Resource resourceValue2 = (Resource) it;
                Intrinsics.f(manager2, "this$0");
                Intrinsics.f(targetService2, "$service");
                if (Intrinsics.a(manager2.currentService, targetService2)) {
                    manager2.bundleInterestsSubject.onNext(resourceValue2);
                    return;
                }
                return;
        }
    }
}
