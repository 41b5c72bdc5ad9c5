/*
 * Checks the listener that TextInputUtils.installInsetsListener puts on a view: dispatched
 * system-bar insets set its top and bottom padding to the bars' top and bottom, zero the sides,
 * and come back with the system-bar values intact.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextInputUtilsTest {

    @Test
    public void screenRootIsPaddedByTheSystemBarsTopAndBottomOnly() {
        View root = new View(RuntimeEnvironment.getApplication());
        // Nonzero starting padding shows that the sides are set to 0 rather than left as they
        // were.
        root.setPadding(5, 5, 5, 5);
        TextInputUtils.installInsetsListener(root);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(7, 24, 9, 48)).build();

        WindowInsetsCompat returned = ViewCompat.dispatchApplyWindowInsets(root, insets);

        assertEquals(0, root.getPaddingLeft());
        assertEquals(24, root.getPaddingTop());
        assertEquals(0, root.getPaddingRight());
        assertEquals(48, root.getPaddingBottom());
        assertEquals(Insets.of(7, 24, 9, 48), returned.getInsets(WindowInsetsCompat.Type.systemBars()));
    }
}
