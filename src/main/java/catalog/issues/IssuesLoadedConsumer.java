/*
 * Receives a map of store product details keyed by product id and uses it to price a list of
 * bundles. The optional issues response is priced first. Then each bundle whose product id has
 * details gets a display price, and bundles still lacking a non-empty price are left out. The
 * owning view model merges the priced bundles, extras and response, and the result is mapped
 * through bundleSet and posted to the view model's payment items.
 */
package catalog.issues;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.connection.Resource;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;

public final class IssuesLoadedConsumer implements Consumer {
    public final List bundles;
    public final GetIssuesResponse response;
    public final List extras;
    public final BundleViewModel owner;
    public final Resource bundleSet;

    public IssuesLoadedConsumer(GetIssuesResponse response, List bundles, BundleViewModel owner, List extras, Resource bundleSet) {
        this.response = response;
        this.bundles = bundles;
        this.owner = owner;
        this.extras = extras;
        this.bundleSet = bundleSet;
    }

    @Override
    public final void accept(Object obj) {
        GetIssuesResponse response = this.response;
        Iterable bundles = this.bundles;
        BundleViewModel owner = this.owner;
        List extras = this.extras;
        Resource bundleSet = this.bundleSet;
        // The emitted value is cast to a Map from product id to ProductDetails.
        Map skuDetails = (Map) obj;
        jp.i_2.f(bundles, "$it");
        jp.i_2.f(owner, "this$0");
        jp.i_2.f(bundleSet, "$bundles");
        // A null response is allowed; only the bundles are priced then.
        if (response != null) {
            response.applyPricing(skuDetails);
        }
        for (Bundle bundle : (Iterable<Bundle>) bundles) {
            jp.i_2.e(skuDetails, "skuDetails");
            ProductDetails details = (ProductDetails) skuDetails.get(bundle.getProductId());
            // Bundles with no matching details keep whatever priceText they already had.
            if (details != null) {
                List offers = details.getSubscriptionOfferDetails();
                ProductDetails.SubscriptionOfferDetails offer;
                ProductDetails.PricingPhases phases;
                List phaseList;
                ProductDetails.PricingPhase phase;
                String priceText;
                // The subscription price is the formatted price of the last pricing phase of the
                // first offer. If any link in that chain is null, the one-time purchase price is
                // used instead. An empty offer or phase list makes first or last throw rather than
                // fall back.
                if (offers == null || (offer = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.first(offers)) == null || (phases = offer.getPricingPhases()) == null
                        || (phaseList = phases.getPricingPhaseList()) == null || (phase = (ProductDetails.PricingPhase) CollectionsKt.last(phaseList)) == null
                        || (priceText = phase.getFormattedPrice()) == null) {
                    // Otherwise fall back to the price of the other details entry
                    ProductDetails.OneTimePurchaseOfferDetails fallback = details.getOneTimePurchaseOfferDetails();
                    if (fallback != null) {
                        priceText = fallback.getFormattedPrice();
                    } else {
                        priceText = null;
                    }
                }
                // This can set null when neither price exists, which drops the bundle in the
                // filter below.
                bundle.priceText = priceText;
            }
        }
        // Keep only bundles that got a non-empty price
        ArrayList pricedBundles = new ArrayList<>();
        for (Object item : bundles) {
            String priceText = ((Bundle) item).priceText;
            // An empty string counts as unpriced, the same as null.
            if (priceText != null && priceText.length() > 0) {
                pricedBundles.add(item);
            }
        }
        // Only priced bundles reach buildItems, while the bundles list itself keeps every entry
        // with its updated priceText.
        List merged = owner.buildItems(pricedBundles, extras, response);
        owner.getPaymentItems().postValue(bundleSet.map(merged));
    }
}
