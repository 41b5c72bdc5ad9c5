/*
 * Holds the single network client that purchase requests are sent through, set once in the
 * constructor.
 */
package purchase;

import jp.Intrinsics;

import app.network.NetworkClient;

public final class PurchaseRequestHolder {
    public final NetworkClient requestHelper;

    public PurchaseRequestHolder(NetworkClient requestHelper) {
        Intrinsics.f(requestHelper, "requestHelper");
        this.requestHelper = requestHelper;
    }
}
