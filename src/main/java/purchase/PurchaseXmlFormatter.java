/*
 * Maps a purchase history record to the same purchase element text that PurchaseUploader builds
 * for a live purchase, for use wherever a Kotlin one-argument function is expected.
 */
package purchase;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;


// Builds the <purchase> XML element for a purchase history record.
public final class PurchaseXmlFormatter extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final PurchaseXmlFormatter INSTANCE = new PurchaseXmlFormatter();

    public PurchaseXmlFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) o;
        Intrinsics.f(purchaseHistoryRecord, "it");
        // Takes the first SKU with no empty check, so a record without SKUs throws
        // IndexOutOfBoundsException, where PurchaseUploader sends an empty product-id instead. A
        // list that is not an ArrayList fails the cast.
        String str = (String) ((ArrayList) purchaseHistoryRecord.getSkus()).get(0);
        String optString = purchaseHistoryRecord.getPurchaseToken();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("<purchase><product-id>");
        sb2.append(str);
        sb2.append("</product-id><token>");
        sb2.append(optString);
        sb2.append("</token><purchase-time>");
        sb2.append(purchaseHistoryRecord.getPurchaseTime());
        sb2.append("</purchase-time></purchase>");
        return sb2.toString();
    }
}
