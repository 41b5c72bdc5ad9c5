/*
 * Builds ServiceRequest calls with SAX listeners wired onto the response element tree, sends them,
 * and returns what the listeners collected. In the bundles mode, the listeners share a
 * current-bundle holder, an order counter and two lists. The bundle list is then adjusted after
 * parsing, using the bundle-group ids.
 */
package app.api;

import android.sax.Element;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import app.article.parser.MultiStartListener;
import app.auth.AccountDeviceListener;
import app.catalog.CatalogCache;
import app.dispatch.ItemTextListener;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Kind 0 loads bundles, kind 1 thumbnail URLs, any other kind whether the catalog is empty; all block the calling
 * thread.
 */
public final class CatalogTask implements Callable {
    public final Service service;
    public final int kind;

    public CatalogTask(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object call() throws Exception {
        switch(kind) {
            case 0:
                Service service = this.service;

                // Holds the bundle being parsed; BundleParser sets it, and the cids item listener
                // gets the same holder.
                ObjectRef bundle = new ObjectRef<>();
                IntRef order = new IntRef();
                List bundles = (List)(new ArrayList());
                List accountDeviceIds = (List)(new ArrayList());
                ServiceRequest xmlRequest = new ServiceRequest("get-bundles", false);
                // Listeners must be attached before sendDefault, because they fire while the
                // response is parsed.
                Element bundleElement = xmlRequest.responseElement.getChild("bundles").getChild("bundle");
                Element accountDeviceElement = xmlRequest.responseElement.getChild("bundle-groups").getChild("bundle-group");
                Element cidsElement = bundleElement.getChild("cids");
                if (cidsElement != null) {
                    Element itemElement = cidsElement.getChild("item");
                    if (itemElement != null) {
                        itemElement.setStartElementListener((StartElementListener) (new MultiStartListener(bundle, 1)));
                    }
                }

                bundleElement.setStartElementListener((StartElementListener) (new BundleParser(bundle, service, order, bundles)));
                accountDeviceElement.setStartElementListener((StartElementListener) (new AccountDeviceListener(accountDeviceIds, 1)));
                xmlRequest.sendDefault(service, null);
                Iterator bundleIterator = ((ArrayList) bundles).iterator();

                // A bundle is selected unless its id is listed in a bundle group
                while (bundleIterator.hasNext()) {
                    Bundle b = (Bundle) bundleIterator.next();
                    // Example: if a bundle group lists cid A, bundle A ends unselected and bundle
                    // B selected.
                    b.isSelected = !((List) accountDeviceIds).contains(b.cid);
                }
                return bundles;
            case 1:
                ImageUrls imageUrls = ImageUrls.placeholder;
                ArrayList result = new ArrayList();
                ServiceRequest request = new ServiceRequest("get-thumbnail-urls", false);
                request.includeService = false;
                Element child = request.responseElement.getChild("thumbnailUrls").getChild("thumbnailUrl");
                // Each thumbnailUrl text reaches result through the item listener in mode 5.
                child.setEndTextElementListener(new ItemTextListener(result, 5));
                request.sendDefault(this.service, null);
                return result;
            default:
                Service catalogService = this.service;
                // Reads the catalog from CatalogCache with false as the second argument and
                // returns hasNoNewspapers as a Boolean.
                return CatalogCache.getCatalog(catalogService, false).hasNoNewspapers();
        }
    }
}
