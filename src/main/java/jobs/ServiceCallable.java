package jobs;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.ServiceRequest;
import app.xml.XmlNode;

/**
 * Callable whose i picks the work; code 3 asks the service for the cids of its catalog, from the
 * same get-catalog answer that catalogsync.IssueCollector reads.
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
        ServiceRequest request = new ServiceRequest("get-catalog", true);
        request.sendDefault(service, null);
        XmlNode list = request.responseNode != null ? request.responseNode.getChild("newspapers") : null;
        if (list != null) {
            for (XmlNode node : list.children) {
                if ("newspaper".equals(node.name)) {
                    cids.add(node.getAttribute("cid"));
                }
            }
        }
        return cids;
    }
}
