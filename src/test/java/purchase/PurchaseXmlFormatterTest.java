/*
 * Checks that PurchaseXmlFormatter turns a Play Billing purchase history record into one purchase
 * XML element.
 */
package purchase;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PurchaseHistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseXmlFormatterTest {

    @Test
    public void purchaseHistoryRecordBecomesThePurchaseElementOfTheUpload() throws Exception {
        PurchaseHistoryRecord record = new PurchaseHistoryRecord(
                "{\"productIds\":[\"issue.123\",\"issue.456\"],\"purchaseToken\":\"tok-1\",\"purchaseTime\":1700000000000}", "sig");

        // Of the two product ids only the first, issue.123, appears; the token and purchase time
        // follow, copied unchanged.
        assertEquals("<purchase><product-id>issue.123</product-id><token>tok-1</token><purchase-time>1700000000000</purchase-time></purchase>",
                PurchaseXmlFormatter.INSTANCE.invoke(record));
    }
}
