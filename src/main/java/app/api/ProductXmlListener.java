package app.api;

import android.sax.StartElementListener;

import app.catalog3.SubscriptionStatus;
import app.dates.DateFormats;
import app.syrenex.UserBundleProduct;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;
import logging.Logger;
import org.xml.sax.Attributes;

/**
 * Turns one user-bundle element into a UserBundleProduct: its bundle product as ElementHandler
 * reads a product, the user's product id, status and renew date. The product is added to the list
 * and kept in current, so the bundle's items are added to it.
 */
public final class ProductXmlListener implements StartElementListener {
    public final List<UserBundleProduct> products;
    public final ObjectRef current;
    public final int kind;

    public ProductXmlListener(List products, ObjectRef current, int kind) {
        this.products = products;
        this.current = current;
        this.kind = kind;
    }

    @Override
    public final void start(Attributes attributes) {
        List<BundleProduct> bundleProducts = new ArrayList<>();
        new ElementHandler(bundleProducts, 1).start(attributes);
        SubscriptionStatus status;
        try {
            status = SubscriptionStatus.valueOf(attributes.getValue("status"));
        } catch (Exception e) {
            Logger.root.error(e);
            status = SubscriptionStatus.Unknown;
        }
        UserBundleProduct product = new UserBundleProduct(Integer.parseInt(attributes.getValue("user-product-id")), bundleProducts.get(0), status);
        String renewDate = attributes.getValue("renew-date");
        if (renewDate != null) {
            try {
                product.renewDate = DateFormats.dateFormat.parse(renewDate);
            } catch (ParseException e) {
                Logger.root.error(e);
            }
        }
        products.add(product);
        current.element = product;
    }
}
