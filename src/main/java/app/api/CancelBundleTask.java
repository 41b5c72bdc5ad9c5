/*
 * Sends a cancel-bundle request for one user product id on the given service. The id travels as an
 * XML fragment built from an Android Bundle of parameters.
 */
package app.api;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Action;

import java.util.Iterator;

public final class CancelBundleTask implements Action {
    public final int userProductId;
    public final Service service;

    public CancelBundleTask(int userProductId, Service service) {
        this.userProductId = userProductId;
        this.service = service;
    }

    @Override
    public final void run() throws Exception {
        int productId = this.userProductId;
        Service targetService = this.service;
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", productId);
        ServiceRequest request = new ServiceRequest("cancel-bundle", false);
        StringBuilder xml = new StringBuilder();
        Iterator keys = bundle.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            // Each key becomes an element wrapping its value, and the value goes through the
            // request's escapeXml first. For example, id 42 gives
            // <user-product-id>42</user-product-id>.
            xml.append(String.format("<%1$s>%2$s</%1$s>", key, request.escapeXml(String.format("%s", bundle.get(key)))));
        }

        // extraXml must be set before sendDefault so the fragment is part of the request.
        request.extraXml = xml.toString();
        request.sendDefault(targetService, null);
    }
}
