package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssueDateInfoTest {

    /** Two entries of one title's date, as two issue lists give them with other versions, are one entry in a set. */
    @Test
    public void entriesOfOneDateWithOtherVersionsAreOneInASet() {
        IssueDateInfo first = new IssueDateInfo(new Date(1797206400000L));
        first.catalogId = "rd01";
        first.issueVersion = 1;
        first.expungeVersion = "a";
        IssueDateInfo second = new IssueDateInfo(new Date(1797206400000L));
        second.catalogId = "rd01";
        second.issueVersion = 2;
        second.expungeVersion = "b";

        Set<IssueDateInfo> dates = new HashSet<>();
        dates.add(first);
        dates.add(second);
        assertEquals(1, dates.size());
        assertTrue(dates.remove(second));
    }
}
