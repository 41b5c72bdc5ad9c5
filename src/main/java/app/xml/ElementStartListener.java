/*
 * Copies the attributes of an XML element onto the target object when android.sax reports that
 * element's start, with the kind value choosing how. Only kind 3, a SubscriptionState, is handled,
 * and any other kind throws. Flags become true only for the exact value "1", and numbers go
 * through toInt. The expiry date is parsed on its own, so a malformed date is logged rather than
 * stopping the element.
 */
package app.xml;

import android.sax.StartElementListener;

import app.connection.SubscriptionState;
import util.BundleUtils;

import java.text.ParseException;

import org.xml.sax.Attributes;

import timber.log.Timber;

/**
 * Kind 3: one account-status element into a SubscriptionState, each attribute named after the
 * field it fills. Only what the server sends is set; a missing flag stays false.
 */
public final class ElementStartListener implements StartElementListener {
    public final Object target;
    public final int kind;

    public ElementStartListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void start(Attributes attributes) {
        if (kind != 3) {
            throw new IllegalStateException("no listener of kind " + kind);
        }
        SubscriptionState state = (SubscriptionState) target;
        // Any value other than "1", such as "true" or "yes", reads as false.
        state.active = "1".equals(attributes.getValue("active"));
        state.planName = attributes.getValue("plan-name");
        state.currency = attributes.getValue("currency");
        state.country = attributes.getValue("country");
        state.credits = toInt(attributes.getValue("credits"));
        state.hasCredits = "1".equals(attributes.getValue("has-credits"));
        state.statusMessage = attributes.getValue("status-message");
        state.defaultCountry = attributes.getValue("default-country");
        state.paid = "1".equals(attributes.getValue("paid"));
        state.primary = "1".equals(attributes.getValue("primary"));
        state.productId = attributes.getValue("product-id");
        state.subscriptionLabel = attributes.getValue("subscription-label");
        state.trial = "1".equals(attributes.getValue("trial"));
        state.type = toInt(attributes.getValue("type"));
        state.planCode = attributes.getValue("plan-code");
        state.accountType = attributes.getValue("account-type");
        state.featuredEnabled = "1".equals(attributes.getValue("featured-enabled"));
        state.paywalled = "1".equals(attributes.getValue("paywalled"));
        String expiryDate = attributes.getValue("expiry-date");
        // A missing expiry-date leaves the earlier expiryDate in place; on a ParseException the
        // fields already set above stand.
        if (expiryDate != null) {
            try {
                state.expiryDate = BundleUtils.parseDate(expiryDate);
            } catch (ParseException e) {
                Timber.Forest.e(e);
            }
        }
    }

    /**
     * An absent attribute gives 0, but a non-numeric value such as "12a" throws
     * NumberFormatException out of start.
     */
    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
