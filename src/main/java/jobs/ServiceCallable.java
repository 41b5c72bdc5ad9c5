package jobs;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.ServiceRequest;
import app.dispatch.ItemTextListener;

/**
 * Callable whose i picks the work; code 3 asks the service for the cids of its catalog, as
 * app.auth2.ServiceCallable 3 asks for the images urls.
 */
public final class ServiceCallable implements Callable {
    public final int i;
    public final Service service;

    public ServiceCallable(Service service, int i) {
        this.i = i;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        if (i != 3) {
            throw new IllegalArgumentException("unknown kind " + i);
        }
        ArrayList<String> cids = new ArrayList<>();
        ServiceRequest request = new ServiceRequest("get-catalog", false);
        request.responseElement.getChild("cids").getChild("cid").setEndTextElementListener(new ItemTextListener(cids, 5));
        request.sendDefault(service, null);
        return cids;
    }
}
