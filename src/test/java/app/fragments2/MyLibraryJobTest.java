package app.fragments2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.issue.IssueOpener;
import app.navigation.Navigator;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncIntentService;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

/** My Library: a free issue ordered into the library shows in the list the My Library tab draws. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class MyLibraryJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theMyLibraryTabDrawsTheOrderedIssue() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        PressReaderApp app = PressReaderApp.getInstance();
        assertTrue(waitFor(() -> app.getRouter().getDefaultService() != null));
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");

        // Ordered as IssueDownloadJobTest orders it, then the server's delivery push syncs the library.
        IssueOpener opener = app.createSession(main);
        opener.issueId = "rd01";
        opener.applyOptions(new IssueOpener.OpenOptions(NewspaperInfo.create("rd01", date)));
        opener.issueDate = date;
        opener.service = app.getRouter().getDefaultService();
        AtomicBoolean ordered = new AtomicBoolean();
        opener.purchaseCallback = ordered::set;
        opener.openIssue();
        assertTrue(waitFor(ordered::get));
        Robolectric.buildIntentService(DQSyncIntentService.class, new Intent().putExtra("do-get-messages-only", "1")).handleIntent();
        assertTrue(waitFor(() -> app.getStorage().findByPrefixAndDate("rd01", date) != null));

        main.findViewById(R.id.tab_my_library).performClick();
        RouterFragment router = Navigator.getTopFragment(main);
        assertTrue(waitFor(() -> router.getTopBaseFragment() instanceof MyLibraryFragment));
        View screen = router.getTopBaseFragment().requireView();
        assertTrue(waitFor(() -> !thumbnails(screen).isEmpty()));

        List<MyLibraryThumbnailView> shown = thumbnails(screen);
        assertEquals(1, shown.size());
        TextView title = shown.get(0).findViewById(com.appboy.R.id.title);
        assertEquals("The Harbour Daily", title.getText().toString());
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

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
