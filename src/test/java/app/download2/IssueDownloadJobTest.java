package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.issue.IssueOpener;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncIntentService;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class IssueDownloadJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Orders the issue as NewspaperOpenHelper's catalog look-up (app.auth.ResultConsumer 1) opens one, then takes the server's delivery push. */
    private static boolean orderAndSync(Main main, String cid, Date date) throws InterruptedException {
        PressReaderApp app = PressReaderApp.getInstance();
        IssueOpener opener = app.createSession(main);
        opener.issueId = cid;
        opener.applyOptions(new IssueOpener.OpenOptions(NewspaperInfo.create(cid, date)));
        opener.issueDate = date;
        opener.service = app.getRouter().getDefaultService();
        AtomicBoolean ordered = new AtomicBoolean();
        opener.purchaseCallback = ordered::set;
        opener.openIssue();
        boolean completed = waitFor(ordered::get, 400);
        // The server's push after a delivery ("do-get-messages-only") starts the library sync.
        Robolectric.buildIntentService(DQSyncIntentService.class, new Intent().putExtra("do-get-messages-only", "1")).handleIntent();
        return completed;
    }

    private static Main startApp() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null, 200));
        return main;
    }

    // One app start for both: the app object is a process-wide singleton that a second start in this JVM would reuse.
    @Test
    public void storesAnOrderedFreeIssueInTheLibraryAndRefusesAPaidOne() throws Exception {
        Main main = startApp();
        MyLibraryCatalog library = PressReaderApp.getInstance().getStorage();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = day.parse("2026-12-15");

        assertTrue(orderAndSync(main, "rd01", date));

        assertTrue(waitFor(() -> library.findByPrefixAndDate("rd01", date) != null, 200));
        Issue issue = library.findByPrefixAndDate("rd01", date);
        assertFalse(issue.isTrial);
        assertEquals(1, issue.bookmarks.size());

        Date paidDate = day.parse("2026-11-01");
        assertFalse(orderAndSync(main, "rm02", paidDate));

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        waitFor(() -> false, 40);
        assertNull(library.findByPrefixAndDate("rm02", paidDate));
    }
}
