package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.download2.Issue;
import app.issue.IssueOpener;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncIntentService;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class PageReaderJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    // Orders the free issue as IssueDownloadJobTest does, lets the download service fetch its files and opens it in the page reader, whose pages turn by a swipe and by the page slider.
    @Test
    public void downloadsAnOrderedFreeIssueAndShowsItsPages() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // On Wi-Fi, with external storage mounted: the app downloads over Wi-Fi only by default (data_access_wifi).
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        PressReaderApp app = PressReaderApp.getInstance();
        assertTrue(waitFor(() -> app.getRouter().getDefaultService() != null, 200));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        // The config (its image server), loaded with the reachability change of the first start's device registration.
        assertTrue(waitFor(() -> AppConfig.getConfigSubject().getValue() != null, 100));

        // The order, as NewspaperOpenHelper's catalog look-up opens an issue, then the server's delivery push.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");
        IssueOpener opener = app.createSession(main);
        opener.issueId = "rd01";
        opener.applyOptions(new IssueOpener.OpenOptions(NewspaperInfo.create("rd01", date)));
        opener.issueDate = date;
        opener.service = app.getRouter().getDefaultService();
        AtomicBoolean ordered = new AtomicBoolean();
        opener.purchaseCallback = ordered::set;
        opener.openIssue();
        assertTrue(waitFor(ordered::get, 400));
        Robolectric.buildIntentService(DQSyncIntentService.class, new Intent().putExtra("do-get-messages-only", "1")).handleIntent();
        assertTrue(waitFor(() -> app.getStorage().findByPrefixAndDate("rd01", date) != null, 200));
        Issue issue = app.getStorage().findByPrefixAndDate("rd01", date);

        // The download service, as the system creates it for the app's bind (DownloadServiceClient, BIND_AUTO_CREATE).
        Intent bind = new Intent(context, DownloadService.class);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, bind);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(context, DownloadService.class), service.get().onBind(bind));
        service.create();
        assertTrue(waitFor(issue::isFullyDownloaded, 400));

        // The reader, opened by the library's intent: the issue's two pages, the first shown with its image.
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, app.getNavigator().createIssueIntent(issue)).setup().get();
        BaseRenderView.PageRenderer shown = reader.renderView.getDisplayBox().getRenderers()[0];
        assertTrue(waitFor(() -> shown.bitmap != null, 200));
        assertEquals(2, reader.currentIssue.articles.getPages(false).size());
        assertEquals(1, reader.renderView.currentPage.pageIndex);
        assertEquals(1, shown.page.pageIndex);
        // The page image of the data (10 x 14 pixels), from the downloaded pages archive.
        assertEquals(10, shown.bitmap.getWidth());
        assertEquals(14, shown.bitmap.getHeight());

        // A swipe from right to left turns to the next page.
        BaseRenderView pages = reader.renderView;
        swipe(pages, 0.9f, 0.1f);
        assertTrue(waitFor(() -> pages.currentPage.pageIndex == 2, 100));

        // The page slider's strip below the pages: a tap on page 1's thumbnail goes back to it.
        RecyclerView strip = reader.pageSliderCompact.pageView;
        assertTrue(waitFor(() -> strip.getChildCount() == 2, 100));
        strip.getChildAt(0).findViewById(R.id.page_slider_page_view).performClick();
        assertTrue(waitFor(() -> pages.currentPage.pageIndex == 1, 100));
    }

    /** A finger drawn across the view at mid-height, from one fraction of its width to another. */
    private static void swipe(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, view.getWidth() * fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = view.getWidth() * (fromX + (toX - fromX) * i / 10f);
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, view.getWidth() * toX, y, 0));
    }
}
