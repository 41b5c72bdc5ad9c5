package com.evsanor.pressreader.android;

import static app.publications.ui.CatalogJobTest.rowWithText;
import static app.publications.ui.CatalogJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.download2.Issue;
import app.download2.IssueDownloadJobTest;
import app.settings.SettingsJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import popup.PageSliderPopup;

@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class PageReaderJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    // Orders the free issue as IssueDownloadJobTest does, the download service fetching its files, and opens it by a link in the page reader, whose pages turn by a swipe, by the page slider's thumbnails and by its sections.
    @Test
    public void downloadsAnOrderedFreeIssueAndShowsItsPages() throws Exception {
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        Main main = host.startMain();
        SettingsJobTest.passFirstStart(main);
        PressReaderApp app = PressReaderApp.getInstance();

        // Ordered from the title's details: delivered into the library and downloaded by the download service.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");
        IssueDownloadJobTest.Host.download(host.openTitle(main, "The Harbour Daily"), "15 December 2026");
        assertTrue(host.waitFor(() -> app.getStorage().findByPrefixAndDate("rd01", date) != null, 200));
        Issue issue = app.getStorage().findByPrefixAndDate("rd01", date);
        assertTrue(host.waitFor(issue::isFullyDownloaded, 400));

        // The reader, opened by a link to the issue (one that starts the app): the issue's three pages, the first shown with its image.
        main.finish();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ledevoirreader://com.evsanor.ledevoirandroid/open?cid=rd01&date=20261215"));
        Main linked = Robolectric.buildActivity(Main.class, link).setup().get();
        Intent[] started = new Intent[1];
        assertTrue(host.waitFor(() -> started[0] != null || (started[0] = shadowOf(linked).getNextStartedActivity()) != null, 200));
        assertEquals(NewspaperView.class.getName(), started[0].getComponent().getClassName());
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, started[0]).setup().get();
        BaseRenderView.PageRenderer shown = reader.renderView.getDisplayBox().getRenderers()[0];
        assertTrue(host.waitFor(() -> shown.bitmap != null, 200));
        assertEquals(3, reader.currentIssue.articles.getPages(false).size());
        assertEquals(1, reader.renderView.currentPage.pageIndex);
        assertEquals(1, shown.page.pageIndex);
        // The page image of the data (10 x 14 pixels), from the downloaded pages archive.
        assertEquals(10, shown.bitmap.getWidth());
        assertEquals(14, shown.bitmap.getHeight());

        // A swipe from right to left turns to the next page.
        BaseRenderView pages = reader.renderView;
        swipe(pages, 0.9f, 0.1f, 0.5f, 0.5f);
        assertTrue(host.waitFor(() -> pages.currentPage.pageIndex == 2, 100));

        // The page slider's strip below the pages shows each spread's thumbnail (page 1, pages 2 and 3); a tap on page 1's goes back to it.
        RecyclerView strip = reader.pageSliderCompact.pageView;
        assertTrue(host.waitFor(() -> strip.getChildCount() == 2, 100));
        for (int i = 0; i < 2; i++) {
            View thumbnail = strip.getChildAt(i).findViewById(R.id.page_slider_page_view);
            ImageView image = thumbnail.findViewById(R.id.imagePreview);
            assertTrue(host.waitFor(() -> image.getDrawable() != null, 100));
            assertTrue(thumbnail.isShown() && image.isShown() && image.getHeight() > 0);
        }
        strip.getChildAt(0).findViewById(R.id.page_slider_page_view).performClick();
        assertTrue(host.waitFor(() -> pages.currentPage.pageIndex == 1, 100));

        // The toolbar's contents button opens the page slider with the data's sections (pages Front, Front, Outdoors); a tapped section turns to its first page.
        reader.findViewById(R.id.tools_toc).performClick();
        assertTrue(host.waitFor(() -> shadowOf(reader.getApplication()).getLatestPopupWindow() instanceof PageSliderPopup, 100));
        RecyclerView sections = ((PageSliderPopup) shadowOf(reader.getApplication()).getLatestPopupWindow()).sliderView.sectionView;
        assertTrue(host.waitFor(() -> sections.getChildCount() == 2 && sections.isShown(), 100));
        assertEquals(List.of("1 Front", "3 Outdoors"), texts(sections));
        rowWithText(sections, "3 Outdoors").performClick();
        assertTrue(host.waitFor(() -> pages.currentPage.pageIndex == 3, 100));

        // Zoomed in by a double tap and scrolled down by a drag, a tap on the page opens its menu where the finger is.
        assertTrue(host.waitFor(() -> pages.getAnimation() == null, 100));
        float x = pages.getWidth() / 2f, y = pages.getHeight() * 0.9f;
        long start = SystemClock.uptimeMillis();
        tap(pages, x, y, start);
        tap(pages, x, y, start + 100);
        // isFitZoom answers whether the page is zoomed in beyond its fit.
        assertTrue(host.waitFor(() -> pages.isFitZoom() && pages.getAnimation() == null, 100));
        swipe(pages, 0.5f, 0.5f, 0.9f, 0.6f);
        assertTrue(host.waitFor(() -> pages.offsetY < 0 && pages.getAnimation() == null, 100));
        tap(pages, x, y, SystemClock.uptimeMillis());
        assertTrue(host.waitFor(() -> reader.anchorView != null, 100));
        assertEquals(y, reader.anchorView.getY(), 1f);
    }

    /** A finger put down and lifted at one point of the view, at the given time. */
    private static void tap(View view, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drawn across the view, from one fraction of its width and height to another. */
    private static void swipe(View view, float fromX, float toX, float fromY, float toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, view.getWidth() * fromX, view.getHeight() * fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float x = view.getWidth() * (fromX + (toX - fromX) * i / 10f);
            float y = view.getHeight() * (fromY + (toY - fromY) * i / 10f);
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, view.getWidth() * toX, view.getHeight() * toY, 0));
    }
}
