package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.di3.PressReaderApp;
import app.download2.Issue;
import app.download2.IssueDownloadJobTest;
import app.mediaplayer.MediaSessionController;
import app.playback.AudioPlayer;
import app.publications.ui.TitleDetailsJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

/**
 * An issue's radio, opened where the page reader offers it: a signed-in reader orders and downloads
 * the free issue, opens it, taps its page and picks Listen in the page's menu; the radio screen
 * lists the issue's programme and plays a picked section. (A reader on the device's account is
 * sent to the issues instead: the menu's listen entry keeps that rule for what has no article.)
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class RadioScreenJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /** The list of the popup's content, itself or one of its children. */
    private static ListView list(View content) {
        List<ListView> lists = new ArrayList<>();
        TitleDetailsJobTest.collect(content, ListView.class, lists);
        return lists.isEmpty() ? null : lists.get(0);
    }

    private static View row(ListView list, String title) {
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, list);
            TextView text = row.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsTheIssuesProgrammeAndPlaysThePickedSection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        Main main = host.startMain();
        PressReaderApp reader = PressReaderApp.getInstance();
        RadioJobTest.installSessionRouter();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Signed in from More.
        host.signInFromMore(main);

        // The title's issue of 15 December, ordered, delivered and downloaded, then tapped again: the reader's intent.
        List<ThumbnailView> issues = host.openTitle(main, "The Harbour Daily");
        IssueDownloadJobTest.Host.download(issues, "15 December 2026");
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");
        assertTrue(host.waitFor(() -> reader.getStorage().findByPrefixAndDate("rd01", date) != null, 200));
        Issue issue = reader.getStorage().findByPrefixAndDate("rd01", date);
        assertTrue(host.waitFor(issue::isFullyDownloaded, 400));
        IssueDownloadJobTest.Host.download(issues, "15 December 2026");
        Intent[] intent = new Intent[1];
        assertTrue(host.waitFor(() -> (intent[0] = shadowOf(main).peekNextStartedActivity()) != null, 200));
        NewspaperView pageReader = Robolectric.buildActivity(NewspaperView.class, intent[0]).setup().get();
        host.window = pageReader.getWindow().getDecorView();
        assertTrue(host.waitFor(() -> pageReader.renderView.getDisplayBox().getRenderers()[0].bitmap != null, 200));

        // A tap on the page opens its menu, whose Listen opens the issue's radio screen.
        View pages = pageReader.renderView;
        long start = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, pages.getWidth() / 2f, pages.getHeight() / 2f, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, pages.getWidth() / 2f, pages.getHeight() / 2f, 0));
        String listen = main.getString(R.string.btn_listen);
        assertTrue(host.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                && list(shadowOf(app).getLatestPopupWindow().getContentView()) != null
                && row(list(shadowOf(app).getLatestPopupWindow().getContentView()), listen) != null, 100));
        row(list(shadowOf(app).getLatestPopupWindow().getContentView()), listen).performClick();
        assertTrue(host.waitFor(() -> pageReader.flowRouter.getTopBaseFragment() instanceof RadioFragment
                && ((RadioFragment) pageReader.flowRouter.getTopBaseFragment()).getBinding().radioLoading.getVisibility() == View.GONE, 200));
        RadioFragment screen = (RadioFragment) pageReader.flowRouter.getTopBaseFragment();

        // The programme menu lists the issue's sections with their article counts.
        screen.getBinding().radioToolbarToc.performClick();
        ListView programme = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter entries = programme.getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, programme);
            listed.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
        assertEquals(List.of("News 1", "Sports 1"), listed);

        // Picking the second section plays its first article and shows its title.
        entries.getView(1, null, programme).performClick();
        Field connector = RadioService.class.getDeclaredField("sessionConnector");
        connector.setAccessible(true);
        AudioPlayer player = (AudioPlayer) ((MediaSessionController) connector.get(ServiceHost.service(RadioService.class))).player;
        assertNotNull(player);
        assertTrue(host.waitFor(() -> player.article != null && player.article.title.equals("Local team wins the cup")
                && "Sports".contentEquals(((TextView) screen.requireView().findViewById(R.id.section_title)).getText()), 200));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
    }
}
