/*
 * Checks that TrialEligibilityResponse reads the JSON keys isEligible, promoCode and
 * notEligibleReason through Gson into eligible, promoCode and reason, and that a Parcel round trip
 * keeps all three.
 */
package com.evsanor.pressreader.android.banners.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialEligibilityResponseTest {

    @Test
    public void eligibilityReplyIsReadFromTheServersJsonAndKeptThroughAParcel() {
        TrialEligibilityResponse response = new Gson().fromJson(
                JsonParser.parseString("{\"isEligible\":false,\"promoCode\":\"SPRING\",\"notEligibleReason\":3}"), TrialEligibilityResponse.class);

        assertFalse(response.eligible);
        assertEquals("SPRING", response.promoCode);
        assertEquals(3, response.reason);

        // Flipped before parcelling so that the copy's true value can only have come through the
        // parcel, not from the JSON.
        response.eligible = true;
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads the fields just written.
        parcel.setDataPosition(0);
        TrialEligibilityResponse copy = TrialEligibilityResponse.CREATOR.createFromParcel(parcel);
        // The copy is built before recycling, so it no longer needs the parcel.
        parcel.recycle();

        assertTrue(copy.eligible);
        assertEquals("SPRING", copy.promoCode);
        assertEquals(3, copy.reason);
    }
}
