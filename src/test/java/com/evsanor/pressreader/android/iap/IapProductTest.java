package com.evsanor.pressreader.android.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapProductTest {

    @Test
    public void expiryIsTakenFromTheDayCountAndTheProductSurvivesAParcel() {
        IapProduct product = new IapProduct("monthly", "Monthly", true, true, true, "30", "token1");
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - product.expiryDate.getTime());
        assertTrue(String.valueOf(days), days >= 29 && days <= 31);
        assertNull(new IapProduct("a", "A", true, false, false, "soon", null).expiryDate);
        assertNull(new IapProduct("a", "A", false, false, false, "30", null).expiryDate);

        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IapProduct copy = IapProduct.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("monthly", copy.productId);
        assertEquals("Monthly", copy.title);
        assertTrue(copy.hasExpiry && copy.isSubscription && copy.isAutoRenewing);
        assertEquals(product.expiryDate, copy.expiryDate);
        assertEquals("token1", copy.purchaseToken);

        Parcel plain = Parcel.obtain();
        new IapProduct("b", "B", false, false, false, (String) null, null).writeToParcel(plain, 0);
        plain.setDataPosition(0);
        IapProduct plainCopy = IapProduct.CREATOR.createFromParcel(plain);
        plain.recycle();
        assertNull(plainCopy.expiryDate);
        assertFalse(plainCopy.isSubscription);
    }
}
