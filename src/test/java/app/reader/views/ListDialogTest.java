/*
 * Shows a list dialog at an anchor view, checks its window placement and contents, then clicks a
 * row. The check confirms that the listener receives the chosen item's SparseArray key rather than
 * its position, and that the dialog closes.
 */
package app.reader.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    @Test
    public void menuShowsAtItsAnchorAndAnswersWithTheChosenItemsKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The keys 1 and 2 differ from the positions 0 and 1, so the test can tell a key from a
        // position.
        SparseArray<String> items = new SparseArray<>();
        items.put(1, "Reply");
        items.put(2, "Report");
        List<Long> chosen = new ArrayList<>();
        ListDialog dialog = new ListDialog(activity, items);
        dialog.setItemClickListener((parent, view, position, id) -> chosen.add(id));

        dialog.showAt(new View(activity));
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.TOP | Gravity.LEFT, dialog.getWindow().getAttributes().gravity);
        ListView list = dialog.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Report", list.getAdapter().getItem(1));

        // The click passes position 1 and id 1, yet the listener gets 2: the key at index 1 of the
        // SparseArray ("Report").
        list.performItemClick(null, 1, 1);
        assertEquals(1, chosen.size());
        assertEquals(2L, (long) chosen.get(0));
        // Choosing an item also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
