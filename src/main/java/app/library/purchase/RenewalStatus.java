package app.library.purchase;

import serial.EnumName;

/**
 * Renewal outcome; each constant is matched by the name given in its EnumName annotation.
 */
public enum RenewalStatus {
    @EnumName(name = "Unchanged")
    UNCHANGED,

    @EnumName(name = "Renewed")
    RENEWED,

    @EnumName(name = "GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @EnumName(name = "PurchaseRequired")
    PURCHASE_REQUIRED
}
