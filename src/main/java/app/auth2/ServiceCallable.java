package app.auth2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import app.api.AttributeTextListener;
import app.api.ImageUrls;
import app.api.ServiceRequest;
import app.article.parser.MultiStartListener;
import app.connection.Holder;
import app.dispatch.ItemTextListener;

/**
 * Callable whose i picks the work. Code 0 fetches an auth token, code 3 the images base url. Any other code runs a blocking
 * get-config request and returns its string entries.
 */
public final class ServiceCallable implements Callable{
    public final int i;
    public final Service service;

    public ServiceCallable(Service service, int i) {
        this.i = i;
        this.service = service;
    }

    @Override
    public Object call() throws Exception{
        switch (i) {
            case 0:
                return AuthService.getToken(service);
            case 3: {
                // The images base url, asked for as CatalogTask 1 asks for the thumbnail urls.
                ArrayList<String> urls = new ArrayList<>();
                ServiceRequest request = new ServiceRequest("get-images-urls", false);
                request.includeService = false;
                request.responseElement.getChild("imagesUrls").getChild("imagesUrl").setEndTextElementListener(new ItemTextListener(urls, 5));
                request.sendDefault(service, null);
                return urls.get(0);
            }
            default:
                ImageUrls imageUrls = ImageUrls.placeholder;
                ServiceRequest request = new ServiceRequest("get-config", false);
                Holder holder = new Holder<>();
                // LinkedHashMap keeps the entries in response order.
                LinkedHashMap map = new LinkedHashMap<>();
                // Collects the <string> entries of the get-config response into the map
                request.responseElement.getChild("string").setEndTextElementListener(new AttributeTextListener(map, holder));
                request.responseElement.getChild("string").setStartElementListener(new MultiStartListener(holder, 2));
                // Runs synchronously, so the map is filled by the time it is returned.
                request.sendDefault(service, null);
                return map;
        }
    }
}
