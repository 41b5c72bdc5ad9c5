/*
 * Checks CollectionsPopupFragment, shown as a dialog fragment with an empty collection list and a
 * profile id argument. The test first checks that it is added without subscribing its view model.
 * It then checks that its close icon removes it again.
 */
package app.collections4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class CollectionsPopupFragmentTest {
    @Test
    public void theCloseIconClosesThePopupOutsideSingleTitleMode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CollectionsPopupFragment popup = new CollectionsPopupFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CollectionsPopupFragment.COLLECTIONS, new ArrayList<>());
        args.putString(CollectionsPopupFragment.COLLECTIONS_PROFILE_ID, "Collections");
        popup.setArguments(args);
        popup.show(activity.getSupportFragmentManager(), "collections");
        // show commits the fragment transaction asynchronously, so the looper is idled before
        // checking that the popup was added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isAdded());
        assertFalse(popup.getViewModel().isSubscribed());

        // The dismissal triggered by the click also goes through the main looper, hence the second
        // idle.
        popup.requireView().findViewById(R.id.oem_collections_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());
    }
}
