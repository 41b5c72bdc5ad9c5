/*
 * Callback for one per-title latest-issues request. It keeps the (service, cid) pair that request
 * used and hands each Resource, together with that pair, to HubViewModel.handleLoadResult, which
 * uses the service to drop stale results and the cid as the map key.
 */
package app.hub;

import com.evsanor.pressreader.android.core.Service;

import app.connection.Resource;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HubLoadResultCallback extends Lambda implements Function1 {
    public final HubViewModel owner;
    public final Pair<Service, String> serviceCid;

    @Override
    public final Object invoke(Object value) {
        Resource result = (Resource) value;
        owner.handleLoadResult(result, serviceCid);
        return Unit.INSTANCE;
    }

    public HubLoadResultCallback(HubViewModel owner, Pair<Service, String> serviceCid) {
        super(1);
        this.owner = owner;
        this.serviceCid = serviceCid;
    }
}
