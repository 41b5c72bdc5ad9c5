/*
 * Orders Services only by whether they appear in the given online list, ignoring every other
 * field.
 */
package app.connection;

import com.evsanor.pressreader.android.core.Service;

import java.util.Comparator;
import java.util.List;

import jp.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ServiceOrderComparator implements Comparator {
    public final List onlineServices;

    public ServiceOrderComparator(List onlineServices) {
        this.onlineServices = onlineServices;
    }

    // Services outside the online list sort first
    @Override
    public final int compare(Object obj, Object obj2) {
        List onlineServices = this.onlineServices;
        Service service = (Service) obj;
        Service service2 = (Service) obj2;
        Intrinsics.checkNotNullParameter(onlineServices, "$onlineServices");
        boolean isOnline = CollectionsKt.contains(onlineServices, service);
        // Equal membership returns 0, so a stable sort keeps the original order within each group;
        // for online A and offline B, compare(A, B) is 1.
        return isOnline == CollectionsKt.contains(onlineServices, service2) ? 0 : isOnline ? 1 : -1;
    }
}
