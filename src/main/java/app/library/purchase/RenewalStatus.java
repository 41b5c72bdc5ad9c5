package app.library.purchase;

import com.squareup.moshi.Json;

/**
 * Renewal outcome; each constant is matched by the name given in its Json annotation.
 */
public enum RenewalStatus {
    @Json(name = "Unchanged")
    UNCHANGED,

    @Json(name = "Renewed")
    RENEWED,

    @Json(name = "GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @Json(name = "PurchaseRequired")
    PURCHASE_REQUIRED
}
