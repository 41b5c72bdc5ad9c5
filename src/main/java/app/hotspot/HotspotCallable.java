/*
 * Runs one service call, chosen by the type passed to the constructor, and returns its result so
 * callers can wrap it in an Rx Single or another executor. Type 0 sends get-mirovik-info and fills
 * a MirovikInfo from three response elements; HotspotManager.fetchZoneInfo uses this case. Type 1
 * defers to AuthService.authorize. Type 2 sends get-active-user-bundles and gathers user bundles
 * into a list. Every other type reads whether the cached catalog has no newspapers. In the request
 * cases, the SAX listeners are attached to the response element before sendDefault sends the
 * request.
 */
package app.hotspot;

import android.sax.Element;

import app.api.ProductXmlListener;
import app.api.ServiceRequest;
import app.catalog.CatalogCache;
import app.dispatch.BooleanTextListener;
import app.dispatch.ItemTextListener;
import app.dispatch.MultiTextListener;
import app.mirovik.MirovikInfo;
import app.issue2.XmlAttrListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class HotspotCallable implements Callable {
    public final int type;
    public final Service service;

    @Override
    public final Object call() throws Exception {
        // Types 3 and above, and any negative type, both reach the catalog check:
        // CatalogCache.getCatalog is called with false and the Boolean from hasNoNewspapers is
        // returned.
        switch (type) {
            case 0:
                {
                    final Service service = this.service;
                    final MirovikInfo info = new MirovikInfo();
                    final ServiceRequest request = new ServiceRequest("get-mirovik-info", false);
                    // Each listener gets the same MirovikInfo instance with mode 1, so all three
                    // response elements write into the single object returned below.
                    request.responseElement.getChild("brought-to-you-message").setEndTextElementListener(new BooleanTextListener(info, 1));
                    request.responseElement.getChild("sponsored-by-message").setEndTextElementListener(new ItemTextListener(info, 1));
                    request.responseElement.getChild("mirovik-name").setEndTextElementListener(new MultiTextListener(info, 1));
                    request.sendDefault(service, null);
                    return info;
                }
            case 1:
                return AuthService.authorize(this.service);
            case 2:
                {
                    final Service service = this.service;
                    final ArrayList list = new ArrayList<>();
                    final ServiceRequest request = new ServiceRequest("get-active-user-bundles", false);
                    // The ObjectRef is shared by the listener on each user-bundle element and the
                    // listener on that bundle's item elements, so item callbacks can reach the
                    // bundle that started most recently.
                    final ObjectRef bundleRef = new ObjectRef<>();
                    final Element child = request.responseElement.getChild("user-bundles").getChild("user-bundle");
                    child.setStartElementListener(new ProductXmlListener(list, bundleRef, 1));
                    child.getChild("bundle-items").getChild("item").setStartElementListener(new XmlAttrListener(bundleRef, service, 2));
                    request.sendDefault(service, null);
                    return list;
                }
            case 3:
                {
                    final Service service = this.service;
                    return CatalogCache.getCatalog(service, false).hasNoNewspapers();
                }
            default:
                {
                    final Service service = this.service;
                    return CatalogCache.getCatalog(service, false).hasNoNewspapers();
                }
        }
    }

    public HotspotCallable(final Service service, final int type) {
        this.type = type;
        this.service = service;
    }
}
