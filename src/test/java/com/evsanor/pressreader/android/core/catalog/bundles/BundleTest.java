/*
 * Builds a Bundle holding two NewspaperBundleInfo entries made from SAX attributes, sends it
 * through an Android Parcel under Robolectric, and checks that the copy keeps the period, access
 * type, cids and each entry's parsed fields. It then adds an entry with cid "all" to the copy and
 * checks how the cid queries change.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.connection.Period;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.AttributesImpl;

@RunWith(RobolectricTestRunner.class)
public class BundleTest {

    /**
     * Supplies the attribute set the way a catalog XML element would, with only cid, price and
     * weekdays varying. The NewspaperBundleInfo constructor does the parsing.
     */
    private static NewspaperBundleInfo info(String cid, String price, String weekdays) {
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "cid", "cid", "CDATA", cid);
        attributes.addAttribute("", "price", "price", "CDATA", price);
        attributes.addAttribute("", "apply-to-sections", "apply-to-sections", "CDATA", "true");
        attributes.addAttribute("", "issue-date", "issue-date", "CDATA", "2024-01-31");
        attributes.addAttribute("", "issue-weekdays", "issue-weekdays", "CDATA", weekdays);
        return new NewspaperBundleInfo(attributes);
    }

    @Test
    public void bundleFromTheCatalogSurvivesTheTripToTheOrderScreen() {
        // The price " 2.5 " carries spaces and still reads back as 2.5, so the price parse must
        // tolerate surrounding whitespace.
        NewspaperBundleInfo daily = info("1234", " 2.5 ", "Monday");
        // The period is set after construction and survives the parcel trip. The second entry gets
        // none and reads back as null.
        daily.setPeriod(Period.Weekly);
        Bundle bundle = new Bundle();
        // A count of 3 with unit "m" is expected to come back as Quarterly with 3 issues per year.
        bundle.periodCount = 3;
        bundle.periodUnit = "m";
        bundle.minPeriod = "1d";
        bundle.accessType = Bundle.AccessType.PrepaidIssues;
        bundle.getInfos().addAll(Arrays.asList(daily, info("5678", "1", "nonsense")));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before CREATOR reads it; otherwise the read
        // starts past the written data.
        parcel.setDataPosition(0);
        Bundle copy = Bundle.CREATOR.createFromParcel(parcel);

        assertEquals(Period.Quarterly, copy.getPeriodType());
        assertEquals(3, copy.getIssuesPerYear());
        assertEquals(Bundle.AccessType.PrepaidIssues, copy.accessType);
        assertEquals(Arrays.asList("1234", "5678"), copy.getCids());
        // Without an "all" entry, hasAllCids is false. containsCid is still true for ("0000",
        // "5678") although 0000 is not in the bundle.
        assertFalse(copy.hasAllCids());
        assertTrue(copy.containsCid("0000", "5678"));
        NewspaperBundleInfo first = copy.getInfos().get(0);
        assertEquals(2.5f, first.getPrice(), 0f);
        assertTrue(first.getApplyToSections());
        assertEquals(NewspaperBundleInfo.IssueWeekday.Monday, first.getIssueWeekdays());
        assertEquals(Period.Weekly, first.getPeriod());
        // The weekday text "nonsense" yields Empty rather than an exception.
        assertEquals(NewspaperBundleInfo.IssueWeekday.Empty, copy.getInfos().get(1).getIssueWeekdays());
        assertNull(copy.getInfos().get(1).getPeriod());

        // Once an entry with cid "all" is present, hasAllCids turns true and containsCid accepts
        // 0000, which is listed nowhere. The earlier cids keep their order, with 1234 first.
        copy.getInfos().add(info("all", "0", "AllDays"));
        assertTrue(copy.hasAllCids());
        assertTrue(copy.containsCid("0000"));
        assertEquals(Collections.singletonList("1234"), copy.getCids().subList(0, 1));
        // The parcel was taken from the pool by obtain, so it is returned with recycle.
        parcel.recycle();
    }
}
