package app.api;

import android.content.Context;
import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.auth.CatalogListener;
import app.connection.Holder;
import app.resources.OnlineViewResource;

/**
 * The server's base URLs: the download URLs and versions of the online resources, and the
 * online-view URL of a service.
 */
public final class BaseUrlFetcher {

    /**
     * Asks for the version and download URLs of each online resource ("get-base-urls"): the URLs
     * go into the resource's messages, the version into mDesc. With reloadAll every resource is
     * asked for, otherwise only the ones that have no URL yet. A
     * failed request throws, so the caller falls back to the bundled copies.
     */
    public static boolean loadBaseUrls(Context context, boolean reloadAll) throws Exception {
        ServiceRequest request = new ServiceRequest("get-base-urls", false);
        request.includeService = false;
        Element resources = request.responseElement.getChild("resources");
        ArrayList<OnlineViewResource> asked = new ArrayList<>();
        ArrayList<Holder<String>> versions = new ArrayList<>();
        for (OnlineViewResource resource : OnlineViewResource.sResource.values()) {
            if (!reloadAll && resource.firstMessage() != null) {
                continue;
            }
            Holder<String> version = new Holder<>();
            Element element = resources.getChild(resource.mKey);
            element.getChild("version").setEndTextElementListener(new CatalogListener(version, 0));
            element.getChild("url").setEndTextElementListener(new CatalogListener(new Holder<>(resource), 8));
            asked.add(resource);
            versions.add(version);
        }
        request.sendDefault(null, null);
        for (int i = 0; i < asked.size(); i++) {
            String version = versions.get(i).value;
            if (version != null) {
                asked.get(i).mDesc = version;
            }
        }
        return true;
    }

    /** The service's online-view URL ("get-online-view-url"), null when the server sends none. */
    public static String fetchBaseUrls(Service service) throws Exception {
        ServiceRequest request = new ServiceRequest("get-online-view-url", false);
        Holder<String> url = new Holder<>();
        request.responseElement.getChild("onlineViewUrl").setEndTextElementListener(new CatalogListener(url, 0));
        request.sendDefault(service, null);
        return url.value;
    }
}
