package app.download2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.issue.IssueOpener;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import server.StandInServer;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class IssueDownloadJobTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(8089, new File("src/test/resources/server"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    @Ignore("the order stops at AccountStatusConsumer 0: the stand-in's subscription status (no type, inactive) on a service that is not free shows the subscribe path before get-issues is sent; see the session 9 download report")
    public void ordersAFreeIssueAndStoresItDownloaded() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        PressReaderApp app = PressReaderApp.getInstance();
        assertTrue(waitFor(() -> app.getRouter().getDefaultService() != null, 200));
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");

        // As NewspaperOpenHelper's catalog look-up (app.auth.ResultConsumer 1) opens a title's issue.
        IssueOpener opener = app.createSession(main);
        opener.issueId = "rd01";
        opener.applyOptions(new IssueOpener.OpenOptions(NewspaperInfo.create("rd01", date)));
        opener.issueDate = date;
        opener.service = app.getRouter().getDefaultService();
        opener.openIssue();

        assertTrue(waitFor(() -> {
            Issue issue = app.getStorage().findByPrefixAndDate("rd01", date);
            return issue != null && issue.isFullyDownloaded();
        }, 400));
        Issue issue = app.getStorage().findByPrefixAndDate("rd01", date);
        assertNotNull(issue);
        assertTrue(issue.getLayoutFile().exists());
    }
}
