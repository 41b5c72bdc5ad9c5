/*
 * Adds three plain child views to a DotPager and moves the current item, checking that only the
 * child at that index is selected and that the old one is cleared.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DotPagerTest {

    @Test
    public void onlyTheDotOfTheCurrentPageIsSelected() {
        Context context = RuntimeEnvironment.getApplication();
        DotPager pager = new DotPager(context);
        for (int i = 0; i < 3; i++) pager.addView(new View(context));

        pager.setCurrentItem(1);
        assertFalse(pager.getChildAt(0).isSelected());
        assertTrue(pager.getChildAt(1).isSelected());
        assertFalse(pager.getChildAt(2).isSelected());

        pager.setCurrentItem(2);
        assertFalse(pager.getChildAt(1).isSelected());
        assertTrue(pager.getChildAt(2).isSelected());

        // Index 3 is past the last child (0 to 2), and the test expects no dot to be selected at
        // all.
        pager.setCurrentItem(3);
        int selected = 0;
        for (int i = 0; i < 3; i++) if (pager.getChildAt(i).isSelected()) selected++;
        assertEquals(0, selected);
    }
}
