package app.fragments2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.di3.PressReaderApp;
import app.download2.IssueDownloadJobTest;
import app.navigation.Navigator;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

/**
 * My Library: a free issue ordered into the library shows in the list the My Library tab draws,
 * opens in the page reader and is removed after the app's confirmation.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class MyLibraryJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theMyLibraryTabDrawsTheOrderedIssueOpensItAndRemovesIt() throws Exception {
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        Main main = host.startMain();
        PressReaderApp app = PressReaderApp.getInstance();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");

        // My Library, opened before the delivery: its downloads row is empty.
        main.findViewById(R.id.tab_my_library).performClick();
        RouterFragment router = Navigator.getTopFragment(main);
        assertTrue(host.waitFor(() -> router.getTopBaseFragment() instanceof MyLibraryFragment, 400));
        assertTrue(host.waitFor(() -> thumbnails(router.getTopBaseFragment().requireView()).isEmpty(), 400));

        // Ordered from the title's details as IssueDownloadJobTest orders it: delivered and downloaded.
        IssueDownloadJobTest.Host.download(host.openTitle(main, "The Harbour Daily"), "15 December 2026");
        assertTrue(host.waitFor(() -> app.getStorage().findByPrefixAndDate("rd01", date) != null
                && app.getStorage().findByPrefixAndDate("rd01", date).isFullyDownloaded(), 400));

        // Back on My Library, without a restart, the row shows the issue.
        main.findViewById(R.id.tab_my_library).performClick();
        assertTrue(host.waitFor(() -> router.getTopBaseFragment() instanceof MyLibraryFragment && thumbnails(router.getTopBaseFragment().requireView()).size() == 1, 400));
        View screen = router.getTopBaseFragment().requireView();
        MyLibraryThumbnailView shown = thumbnails(screen).get(0);
        TextView title = shown.findViewById(com.appboy.R.id.title);
        assertEquals("The Harbour Daily", title.getText().toString());

        // A tap opens it in the page reader.
        shown.performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());

        // A long press selects it; the toolbar's delete asks for confirmation, then removes it.
        shown.performLongClick();
        View delete = screen.findViewById(R.id.delete);
        assertTrue(host.waitFor(delete::isShown, 400));
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> app.getStorage().findByPrefixAndDate("rd01", date) == null && thumbnails(screen).isEmpty(), 400));
    }

    /** The issue thumbnails laid out in the downloaded row of My Library's list. */
    private static List<MyLibraryThumbnailView> thumbnails(View screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<MyLibraryThumbnailView> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DownloadedView) {
                ViewGroup row = ((DownloadedView) list.getChildAt(i)).findViewById(R.id.downloads_recycler_view);
                for (int j = 0; j < row.getChildCount(); j++) {
                    found.add((MyLibraryThumbnailView) row.getChildAt(j));
                }
            }
        }
        return found;
    }
}
