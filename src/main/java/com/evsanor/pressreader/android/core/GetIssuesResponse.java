/*
 * Carries one issue's data: a string attribute map read by key (date, cid, price, issue-title),
 * the in-app and bundle products offered for it, its Service, and three flags plus a label.
 * applyPricing fills each in-app product from Play Billing ProductDetails keyed by the product's
 * title and drops products that have no details. getProductIds returns those same titles.
 * mergeAttributes layers new attribute values over the stored ones, and the whole object crosses
 * components as a Parcelable.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.IssueApi;

import com.android.billingclient.api.ProductDetails;

import timber.log.Timber;

public class GetIssuesResponse implements Parcelable {

    public HashMap<String, String> attributes;
    public List<IapProduct> iapProducts;
    public List<BundleProduct> bundleProducts;
    public Service service;
    public boolean flagged, enabled, marked;
    public String label;
    public IapProduct purchaseProduct;
    public String subscriptionTitle;

    /**
     * Defaults are empty attributes and product lists, enabled true, flagged and marked false, no
     * label, and the service from g_2.a().
     */
    public GetIssuesResponse() {
        this(new HashMap(), new ArrayList(), new ArrayList(), g_2.a(),
                false, true, false, null);
    }

    public GetIssuesResponse(HashMap<String, String> attributes,
                             List<IapProduct> iapProducts,
                             List<BundleProduct> bundleProducts,
                             Service service,
                             boolean flagged, boolean enabled, boolean marked,
                             String label) {
        this.attributes = attributes;
        // Neither the constructor nor setIapProducts leaves iapProducts null: a null argument
        // becomes an empty LinkedList. bundleProducts, by contrast, is stored as given.
        this.iapProducts = iapProducts != null ? iapProducts : new LinkedList<>();
        this.bundleProducts = bundleProducts;
        this.service = service;
        this.flagged = flagged;
        this.marked = marked;
        this.enabled = enabled;
        this.label = label;
    }

    public final List<String> getProductIds() {
        List<String> list;
        int size;
        // Titles are collected in list order. A null list, which can only happen if the public
        // field was reset, yields an empty result.
        if (iapProducts != null) {
            size = iapProducts.size();
        } else {
            size = 0;
        }
        list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(iapProducts.get(i).title);
        }
        return list;
    }

    public final Date getDate() {
        try {
            // The date attribute is parsed with IssueApi's format. A parse failure is logged and
            // rethrown as an unchecked exception, so callers get an exception rather than a null
            // date.
            return IssueApi.dateFormat().parse(attributes.get("date"));
        } catch (ParseException e) {
            Timber.Forest.e(e, "No valid issue data", new Object[0]);
            throw new RuntimeException(e);
        }
    }

    public final String getCid() {
        return attributes.get("cid");
    }

    public final double getPrice() {
        try {
            // The value is parsed as a float and then widened, so "4.99" comes back as about
            // 4.9899998 rather than exactly 4.99. A missing or malformed price gives 0.
            return Float.parseFloat(attributes.get("price"));
        } catch (Exception e) {
            Timber.e(e);
            return 0d;
        }
    }

    public final String getIssueTitle() {
        return attributes.get("issue-title");
    }

    public final void setIapProducts(List<IapProduct> iapProducts) {
        this.iapProducts = iapProducts != null ? iapProducts : new LinkedList<>();
    }

    public final void applyPricing(Map<String, ProductDetails> pricing) {
        if (iapProducts == null) {
            return;
        }

        // An explicit iterator lets products without pricing be removed during the walk. Removing
        // through the list itself here would throw ConcurrentModificationException.
        Iterator<IapProduct> i = iapProducts.iterator();
        while (i.hasNext()) {
            IapProduct product = i.next();
            ProductDetails productPricing = pricing.get(product.title);
            if (productPricing == null) {
                i.remove();
                continue;
            }

            product.pricing = productPricing;
            List<ProductDetails.SubscriptionOfferDetails> options = productPricing.getSubscriptionOfferDetails();
            // isSelected is true exactly when the details carry at least one subscription offer,
            // and that flag picks which branch fills the price.
            product.isSelected = (options != null && !options.isEmpty());
            if (product.isSelected) {
                // For a subscription, the last pricing phase of the first offer supplies the
                // price. Micros are divided by one million, so 4990000 becomes 4.99.
                List<ProductDetails.PricingPhase> priceList = options.get(0).getPricingPhases().getPricingPhaseList();
                ProductDetails.PricingPhase tier = priceList.get(priceList.size() - 1);
                product.description = tier.getFormattedPrice();
                product.productId = productPricing.getTitle();
                product.price = tier.getPriceAmountMicros() / 1000000F;
                product.currencyCode = tier.getPriceCurrencyCode();
            } else {
                // Without subscription offers, the one-time purchase details supply the same
                // fields in the same way.
                ProductDetails.OneTimePurchaseOfferDetails summary = productPricing.getOneTimePurchaseOfferDetails();
                product.description = summary.getFormattedPrice();
                product.productId = productPricing.getTitle();
                product.price = summary.getPriceAmountMicros() / 1000000F;
                product.currencyCode = summary.getPriceCurrencyCode();
            }
        }
    }

    public final void mergeAttributes(HashMap<String, String> attributes) {
        // Incoming values overwrite stored ones under the same key, and stored keys absent from
        // the argument stay unchanged.
        for (String key : attributes.keySet()) {
            this.attributes.put(key, attributes.get(key));
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel: attributes, IAP list, bundle list,
        // service, flagged, enabled, label, then marked. Booleans are written as ints, 1 or 0.
        dest.writeMap(attributes);
        dest.writeTypedList(iapProducts);
        dest.writeTypedList(bundleProducts);
        dest.writeParcelable(service, flags);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(label);
        dest.writeInt(marked ? 1 : 0);
    }

    public static final Parcelable.Creator<GetIssuesResponse> CREATOR = new Parcelable.Creator<GetIssuesResponse>() {
        public GetIssuesResponse createFromParcel(Parcel in) {
            HashMap<String, String> attributes = new HashMap<>();
            ArrayList result = new ArrayList<>();
            ArrayList<BundleProduct> items = new ArrayList<>();
            in.readMap(attributes, HashMap.class.getClassLoader());
            in.readTypedList(result, IapProduct.CREATOR);
            in.readTypedList(items, BundleProduct.CREATOR);
            Service service = in.readParcelable(Service.class.getClassLoader());
            // Only an int of exactly 1 reads back as true.
            boolean flagged = in.readInt() == 1;
            boolean enabled = in.readInt() == 1;
            String label = in.readString();
            boolean marked = in.readInt() == 1;

            // The constructor takes marked before label, unlike the parcel order, so the arguments
            // are reordered here.
            return new GetIssuesResponse(
                    attributes,
                    result,
                    items,
                    service,
                    flagged,
                    enabled,
                    marked,
                    label);
        }

        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };

}
