/*
 * Checks that Moshi, taken from MoshiProvider, reads a JSON array of book purchase options into
 * BookPurchaseProduct objects, and that it rejects an option that has no sponsor. PRODUCT is a
 * format template with two slots: an optional currency member before price, and an optional
 * sponsor member after autoRenewEnabled.
 */
package com.evsanor.pressreader.android.core.catalog.books.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.drm.MoshiProvider;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Types;

import java.util.List;

import org.junit.Test;

public class BookPurchaseProductTest {

    /**
     * The first %s sits between token and price, so text put there must end with a comma. The
     * second sits just before the closing brace, so text put there must start with one.
     */
    private static final String PRODUCT = "{\"type\":\"book\",\"title\":\"The Sea\",\"token\":\"t1\",%s\"price\":9.99,"
            + "\"formattedPrice\":\"$9.99\",\"discount\":2,\"formattedDiscount\":\"$2.00\",\"total\":\"7.99\","
            + "\"formattedTotal\":\"$7.99\",\"productId\":\"p1\",\"autoRenewEnabled\":true%s}";

    @Test
    public void purchaseOptionsOfABookAreReadAndOneWithoutASponsorIsRefused() throws Exception {
        JsonAdapter<List<BookPurchaseProduct>> adapter = MoshiProvider.moshi.adapter(
                Types.newParameterizedType(List.class, BookPurchaseProduct.class));

        // The first element carries currency USD and sponsor s1. The second leaves currency out,
        // and the test expects it to read back as null rather than fail.
        List<BookPurchaseProduct> products = adapter.fromJson("[" + String.format(PRODUCT, "\"currency\":\"USD\",",
                ",\"sponsor\":{\"id\":\"s1\",\"name\":\"City Library\"}") + "," + String.format(PRODUCT, "",
                ",\"sponsor\":{\"id\":\"s2\",\"name\":\"Airline\"}") + "]");

        assertEquals(2, products.size());
        BookPurchaseProduct first = products.get(0);
        assertEquals("USD", first.getCurrency());
        // price is read as a field rather than through a getter. A zero tolerance holds because
        // the JSON 9.99 parsed to float equals the literal 9.99f.
        assertEquals(9.99f, first.price, 0f);
        assertEquals(2f, first.getDiscount(), 0f);
        assertEquals("$7.99", first.getFormattedTotal());
        assertTrue(first.getAutoRenewEnabled());
        assertEquals(new BookSponsor("s1", "City Library"), first.getSponsor());
        assertNull(products.get(1).getCurrency());

        // With both slots empty the object has no sponsor. The test passes only if Moshi throws
        // JsonDataException with a message naming sponsor, so a missing sponsor must fail the
        // parse while a missing currency does not.
        try {
            adapter.fromJson("[" + String.format(PRODUCT, "", "") + "]");
            fail();
        } catch (JsonDataException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("sponsor"));
        }
    }
}
