/*
 * Sends in-app purchases to the service as XML through the network client. A single billing
 * purchase is turned into a purchase element, wrapped in a purchases element, and posted as a
 * process-inapp-purchases activation request. The response arrives as an RxJava Single.
 */
package purchase;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.Service;

import app.quasalio.DqActivationRequest;
import app.quasalio.DqResponse;

import jp.Intrinsics;

import app.network.NetworkClient;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

public final class PurchaseUploader {
    public final NetworkClient requestHelper;

    public PurchaseUploader(NetworkClient requestHelper) {
        Intrinsics.f(requestHelper, "requestHelper");
        this.requestHelper = requestHelper;
    }

    public final Single<DqResponse> uploadPurchases(Service service, String purshases) {
        return NetworkClient.sendRequest(requestHelper, new DqActivationRequest(service.toModel(),
                "process-inapp-purchases",
                " <purchases>" + purshases + "</purchases>"));
    }

    public final Single<DqResponse> uploadPurchase(Service service, Purchase googlePurchase) {
        Intrinsics.f(googlePurchase, "googlePurchase");
        String str = "";
        // A purchase with no SKUs sends an empty product-id; otherwise only the first SKU is sent.
        if (!googlePurchase.getSkus().isEmpty()) {
            str = (String) CollectionsKt.first(googlePurchase.getSkus());
        }
        // For example, SKU a, token t and time 1000 give
        // <purchase><product-id>a</product-id><token>t</token><purchase-time>1000</purchase-time></purchase>.
        String purchases = "<purchase><product-id>" + str + "</product-id><token>"
                + googlePurchase.getPurchaseToken() + "</token><purchase-time>" + googlePurchase.getPurchaseTime() + "</purchase-time></purchase>";
        return uploadPurchases(service, purchases);
    }
}
