package purchase;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

// Builds the <purchase> XML element for a purchase history record.
public final class PurchaseXmlFormatter extends Lambda implements Function1 {
    public static final PurchaseXmlFormatter INSTANCE = new PurchaseXmlFormatter();

    public PurchaseXmlFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) o;
        Intrinsics.f(purchaseHistoryRecord, "it");
        // Only the first product id is used; an empty product list makes this get(0) throw
        // IndexOutOfBoundsException.
        String str = (String) ((ArrayList) purchaseHistoryRecord.a()).get(0);
        JSONObject jSONObject = purchaseHistoryRecord.c;
        // Prefers the "token" field and falls back to "purchaseToken"; if neither is present the
        // element gets an empty token.
        String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("<purchase><product-id>");
        sb2.append(str);
        sb2.append("</product-id><token>");
        sb2.append(optString);
        sb2.append("</token><purchase-time>");
        JSONObject jSONObject2 = purchaseHistoryRecord.c;
        // optLong yields 0 when "purchaseTime" is absent, so the element is still always well
        // formed.
        sb2.append(jSONObject2.optLong("purchaseTime"));
        sb2.append("</purchase-time></purchase>");
        return sb2.toString();
    }
}
