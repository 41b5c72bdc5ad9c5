/*
 * Holds the network client for general purchase requests; the app info passed to the constructor
 * is taken as an argument but not stored.
 */
package purchase;

import app.info.GeneralAppInfo;

import jp.Intrinsics;

import app.network.NetworkClient;

public final class GeneralPurchaseRequestHolder {
    public final NetworkClient requestHelper;

    public GeneralPurchaseRequestHolder(NetworkClient requestHelper, GeneralAppInfo generalInfo) {
        Intrinsics.f(requestHelper, "requestHelper");
        Intrinsics.f(generalInfo, "generalInfo");
        this.requestHelper = requestHelper;
    }
}
