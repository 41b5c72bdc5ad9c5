/*
 * Checks under Robolectric that Period.Companion.fromOrdinal turns a catalog ordinal into a Period
 * whose toString(context) gives the matching string resource, and that it returns null for
 * ordinals outside the accepted range.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evsanor.ledevoirandroid.R;

@RunWith(RobolectricTestRunner.class)
public class PeriodTest {

    @Test
    public void frequencyFromTheCatalogShowsItsLabel() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(context.getString(R.string.period_weekly), Period.Companion.fromOrdinal(1).toString(context));
        assertEquals(context.getString(R.string.period_once), Period.Companion.fromOrdinal(11).toString(context));
        // Ordinal 11 still resolves but 12 gives null, so the range these checks accept ends at
        // 11; a negative ordinal also gives null instead of throwing.
        assertNull(Period.Companion.fromOrdinal(12));
        assertNull(Period.Companion.fromOrdinal(-1));
    }
}
