/*
 * Removes entries from the manager's interests when run. Once the captured service passes the
 * check against currentService, it rebuilds the interests list without any UserBundleProduct whose
 * userProductId equals index and pushes the result through interestsSubject.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.connection.Resource;
import app.syrenex.UserBundleProduct;

import jp.Intrinsics;

import util.BundleUtils;

import io.reactivex.functions.Action;

public final class RefreshTask implements Action {

    public final Service service;
    public final SubscriptionBundleManager owner;

    public final int index;

    public RefreshTask(Service service, SubscriptionBundleManager owner, int index) {
        this.service = service;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        Service targetService = this.service;
        SubscriptionBundleManager manager = this.owner;
        int bundleIndex = this.index;
        Intrinsics.f(targetService, "$service");
        Intrinsics.f(manager, "this$0");
        if (Intrinsics.a(targetService, manager.currentService)) {
            List interests = (List) BundleUtils.dataOrNull(manager.interestsSubject.getValue());
            ArrayList list = null;
            if (interests != null) {
                list = new ArrayList();
                // Every entry with that id is dropped, not just the first. For example, with ids
                // 3, 5, 3 and index 3, only 5 remains.
                for (Object e : interests) {
                    if (((UserBundleProduct) e).userProductId != bundleIndex) {
                        list.add(e);
                    }
                }
            }
            Resource<List<UserBundleProduct>> r = manager.interestsSubject.getValue();
            // With no current value in the subject, nothing is emitted. With a value but no list
            // data, the emitted Resource carries null.
            if (r != null) {
                manager.interestsSubject.onNext(r.map(list));
            }
        }
    }
}
