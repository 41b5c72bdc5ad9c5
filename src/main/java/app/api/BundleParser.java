/*
 * Turns the attributes of one started bundle element into a Bundle for the given service. It
 * shares three holders with its caller. bundleRef receives each new Bundle, so nested listeners
 * can reach the one being parsed; order numbers bundles in document order; and bundles collects
 * only those whose status is 1. Nothing happens when attributes is null.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import logging.Logger;
import org.xml.sax.Attributes;
import app.dates.DateFormats;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class BundleParser implements android.sax.StartElementListener {
    public final ObjectRef bundleRef;
    public final Service service;
    public final IntRef order;
    public final List bundles;

    public BundleParser(ObjectRef bundleRef, Service service, IntRef order, List bundles) {
        this.bundleRef = bundleRef;
        this.service = service;
        this.order = order;
        this.bundles = bundles;
    }

    @Override
    public final void start(Attributes attributes) {
        ObjectRef bundleRef = this.bundleRef;
        Service service = this.service;
        IntRef order = this.order;
        List bundles = this.bundles;

        if (attributes != null) {
            long serviceId = service.serviceId;
            Bundle bundle = new Bundle();
            bundle.serviceId = serviceId;
            String value = attributes.getValue("product-id");
            bundle.cid = value;
            bundle.code = attributes.getValue("app-product-id");
            bundle.name = attributes.getValue("product-name");
            try {
                String value1 = attributes.getValue("product-type");
                // valueOf throws for a null or unknown name; any exception is logged and the type
                // becomes Undefined.
                bundle.accessType = Bundle.AccessType.valueOf(value1);
            } catch (Exception e) {
                Logger.root.error(e);
                bundle.accessType = Bundle.AccessType.Undefined;
            }
            // Value and unit are joined as plain text, e.g. issue-date-to 3 with type month gives
            // 3month. A missing attribute becomes the text null.
            bundle.minPeriod = attributes.getValue("issue-date-from") + attributes.getValue("issue-date-from-type");
            bundle.period = attributes.getValue("issue-date-to") + attributes.getValue("issue-date-to-type");
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric value,
            // which ends this callback before the bundle is stored anywhere.
            bundle.periodCount = Integer.parseInt(attributes.getValue("issue-date-to"));
            bundle.periodUnit = attributes.getValue("issue-date-to-type");
            bundle.isFree = DateFormats.parseBoolean(attributes.getValue("is-flexible"));
            bundle.isLocked = DateFormats.parseBoolean(attributes.getValue("is-renewable"));
            bundle.isNew = DateFormats.parseBoolean(attributes.getValue("is-renewable-in-appstore"));
            bundle.isFeatured = DateFormats.parseBoolean(attributes.getValue("is-subscription"));
            String value1 = attributes.getValue("bundle-start-date");
            Date date;
            try {
                date = DateFormats.dateFormat.parse(value1);
            } catch (ParseException e) {
                // An unparsable start date falls back to the current time instead of failing the
                // parse.
                date = new Date();
            }

            bundle.expiryDate = date;
            bundle.sortOrder = DateFormats.parseInt(attributes.getValue("issues-limit"), 10, 0);
            bundle.subtitle = attributes.getValue("prepaid-issues-expired-after");
            bundle.description = attributes.getValue("itunes-product-id");
            bundle.displayName = attributes.getValue("currency");
            bundle.price = attributes.getValue("bundle-price");
            bundle.count = DateFormats.parseInt(attributes.getValue("status"), 10, 0);
            bundle.hasAllCids = DateFormats.parseBoolean(attributes.getValue("is-unlimited"));
            // Post-increment: the first bundle gets id 0 and the next 1. Every bundle is counted,
            // not only kept ones, so kept ids can have gaps, e.g. 0 and 2.
            bundle.id = order.element++;
            if (bundle.count == 1) {
                bundles.add(bundle);
            }

            // Set even for bundles left out of the list, so nested listeners write into the
            // current element's Bundle.
            bundleRef.element = bundle;
        }
    }
}
