package util;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.syrenex.UserBundleProduct;

/**
 * Access through the bundles the user holds.
 */
public final class BundleAccess {
    private BundleAccess() {
    }

    /**
     * Whether the user's bundle products cover the publications: each product stands for the
     * catalog bundle of its product id (as the subscription list pairs them), and those bundles
     * decide as {@link BundleUtils#hasAccess} does. No catalog bundles, no access.
     */
    public static boolean hasProductAccess(List<UserBundleProduct> products, List<String> cids, boolean anyCid, List<Bundle> bundles) {
        if (bundles == null) {
            return false;
        }
        List<Bundle> owned = new ArrayList<>();
        for (UserBundleProduct product : products) {
            String productId = String.valueOf(product.bundleProduct.id);
            for (Bundle bundle : bundles) {
                if (productId.equals(bundle.getProductId())) {
                    owned.add(bundle);
                    break;
                }
            }
        }
        return BundleUtils.hasAccess(owned, cids, anyCid);
    }
}
