package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.Accounts;

import app.connection.Resource;
import app.download2.IssueDownloadJobTest;
import app.fragments2.OemOrderFragment;
import app.radio.RadioFragment;
import app.radio.RadioJobTest;
import app.di3.PressReaderApp;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;

/**
 * A title tapped in the catalog hub's list opens its details: the title's name as masthead and its
 * issues, each with its date, the free ribbon and the download button of an issue not yet ordered.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class TitleDetailsJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();
    private View window;

    private void idle() throws InterruptedException {
        // Robolectric draws no frames of its own; a layout pass stands for the device's next frame.
        if (window != null) {
            window.requestLayout();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    public static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            Object found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    public static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public static ThumbnailView cell(View list, String title) {
        List<ThumbnailView> cells = new ArrayList<>();
        collect(list, ThumbnailView.class, cells);
        for (ThumbnailView cell : cells) {
            if (title.contentEquals(((TextView) cell.findViewById(com.appboy.R.id.title)).getText())) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void titleTappedInTheCatalogShowsItsNameAndItsFreeIssues() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        window = main.getWindow().getDecorView();
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            idle();
        }
        main.findViewById(R.id.tab_local_store).performClick();
        PublicationsHubFragment hub = null;
        ThumbnailView title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            idle();
            hub = find(main.getSupportFragmentManager(), PublicationsHubFragment.class);
            if (hub != null && hub.viewModel.uiState.getValue() instanceof Resource.Success) {
                title = cell(hub.recyclerView, "The Harbour Daily");
            }
        }
        assertNotNull("the hub's list draws the title", title);

        title.performClick();
        PublicationDetailsFragment details = null;
        List<ThumbnailView> issues = new ArrayList<>();
        for (int i = 0; i < 100 && (issues.size() < 2 || details.mastheadText.length() == 0); i++) {
            idle();
            details = find(main.getSupportFragmentManager(), PublicationDetailsFragment.class);
            issues.clear();
            if (details != null && details.getView() != null) {
                collect(details.getView(), ThumbnailView.class, issues);
            }
        }

        assertEquals("The Harbour Daily", details.mastheadText.getText().toString());
        // Each issue: its date, the free ribbon and the download button's state and icon.
        List<String> rows = new ArrayList<>();
        for (ThumbnailView issue : issues) {
            DownloadProgressView button = issue.findViewById(R.id.download_progress);
            rows.add(((TextView) issue.findViewById(com.appboy.R.id.title)).getText()
                    + " " + ((TextView) issue.findViewById(R.id.ribbon)).getText()
                    + " " + (button.isShown() ? button.model.currentState().status : "hidden")
                    + (shadowOf(button.stateIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_download ? " download" : " other icon"));
        }
        assertEquals(List.of("15 December 2026 Free Stopped download", "14 December 2026 Free Stopped download"), rows);
    }

    /**
     * With the server's configuration naming this build's order screen, a title tapped in the catalog
     * opens it with its latest issue's date, thumbnail and download state; its calendar offers the
     * title's issue dates, and the picked one is the screen's issue: listen opens its radio, the
     * download control orders it, and once downloaded opens it in the page reader; its switch, scrolled
     * to, shows a signed-in reader's subscription to the title and unsubscribes and subscribes it (the
     * server keeps each); back returns to the catalog.
     */
    @Test
    @Config(shadows = ServiceHost.class)
    public void orderScreenOfThisBuildSubscribesToTheTitle() throws Exception {
        serverRule.server.catalog.config.put("use_publication_details_order_view", "false");
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        Main main = host.startMain();
        PressReaderApp reader = PressReaderApp.getInstance();
        host.signInFromMore(main);
        assertTrue(host.waitFor(() -> !reader.getAppConfiguration().catalogSettings.usePublicationDetailsAsOrderView, 200));

        host.tapTitle(main, "The Harbour Daily");
        OemOrderFragment[] order = new OemOrderFragment[1];
        assertTrue(host.waitFor(() -> (order[0] = find(main.getSupportFragmentManager(), OemOrderFragment.class)) != null && order[0].getView() != null
                && ((ImageView) order[0].getView().findViewById(R.id.thumbnail)).getDrawable() != null, 100));
        View screen = order[0].getView();
        assertEquals("Tue, Dec 15, 2026", ((TextView) screen.findViewById(R.id.issue_date)).getText().toString());
        assertEquals(NewspaperDownloadProgress.DownloadState.None, ((NewspaperDownloadProgress) screen.findViewById(R.id.order_download_progress)).getState());
        assertTrue(screen.findViewById(R.id.order_btn_ok).isEnabled());

        // The calendar offers the title's issue dates; the picked one is the screen's date and thumbnail.
        CalendarView calendar = screen.findViewById(R.id.calendar_view);
        List<TextView> days = new ArrayList<>();
        assertTrue(host.waitFor(() -> {
            days.clear();
            collect(calendar, TextView.class, days);
            days.removeIf(day -> !(day.getTag() instanceof Date) || !day.isEnabled());
            return days.size() == 2;
        }, 100));
        assertEquals("14", days.get(0).getText().toString());
        ImageView thumbnail = screen.findViewById(R.id.thumbnail);
        Drawable cover = thumbnail.getDrawable();
        days.get(0).performClick();
        assertTrue(host.waitFor(() -> thumbnail.getDrawable() != null && thumbnail.getDrawable() != cover, 100));
        assertEquals("Mon, Dec 14, 2026", ((TextView) screen.findViewById(R.id.issue_date)).getText().toString());
        assertEquals("December 14, 2026", calendar.dateTextView.getText().toString());
        // The picked day stands out from the other offered day.
        days.clear();
        collect(calendar, TextView.class, days);
        days.removeIf(day -> !(day.getTag() instanceof Date) || !day.isEnabled());
        assertEquals(List.of("14", "15"), List.of(days.get(0).getText().toString(), days.get(1).getText().toString()));
        assertTrue(days.get(0).isSelected());
        assertTrue(days.get(0).getTextSize() > days.get(1).getTextSize());

        // Listen opens that issue's radio.
        RadioJobTest.installSessionRouter();
        screen.findViewById(R.id.toolbar_listen).performClick();
        RadioFragment[] radio = new RadioFragment[1];
        assertTrue(host.waitFor(() -> (radio[0] = find(main.getSupportFragmentManager(), RadioFragment.class)) != null
                && radio[0].getView() != null && radio[0].getBinding().radioLoading.getVisibility() == View.GONE, 200));
        assertEquals("14 December 2026 · News", radio[0].getBinding().toolbarLabel.getText().toString());
        main.onBackPressed();
        assertTrue(host.waitFor(() -> find(main.getSupportFragmentManager(), RadioFragment.class) == null && screen.isShown(), 100));

        // The download control orders the issue, which the server's push delivers and the app downloads;
        // tapped again, it opens the issue in the page reader.
        View download = screen.findViewById(R.id.order_download_progress);
        download.performClick();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-14");
        assertTrue(host.waitFor(() -> reader.getStorage().findByPrefixAndDate("rd01", date) != null
                && reader.getStorage().findByPrefixAndDate("rd01", date).isFullyDownloaded(), 400));
        download.performClick();
        Intent[] pages = new Intent[1];
        assertTrue(host.waitFor(() -> (pages[0] = shadowOf(main).peekNextStartedActivity()) != null, 200));
        assertEquals(NewspaperView.class.getName(), pages[0].getComponent().getClassName());
        assertEquals(reader.getStorage().findByPrefixAndDate("rd01", date).getIssueId(), pages[0].getStringExtra("issue_id"));

        // Scrolled down to, the switch shows the reader's subscription to the title (the server's
        // data); it unsubscribes and subscribes again, the server keeping each.
        SwitchCompat subscribe = screen.findViewById(R.id.order_cb_subscribe);
        ((ScrollView) subscribe.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        Rect shown = new Rect();
        assertTrue(host.waitFor(() -> subscribe.getGlobalVisibleRect(shown) && shown.height() == subscribe.getHeight(), 20));
        assertTrue(subscribe.isChecked());
        Accounts.User account = serverRule.server.accounts.findUser("reader@example.org");
        subscribe.performClick();
        assertTrue(host.waitFor(() -> account.subscriptions.stream().noneMatch(entry -> entry.cid.equals("rd01")), 200));
        subscribe.performClick();
        assertTrue(host.waitFor(() -> account.subscriptions.stream().anyMatch(entry -> entry.cid.equals("rd01")), 200));
        assertTrue(subscribe.isChecked());

        List<ImageButton> up = new ArrayList<>();
        collect(screen.findViewById(R.id.toolbar), ImageButton.class, up);
        up.get(0).performClick();
        assertTrue(host.waitFor(() -> find(main.getSupportFragmentManager(), OemOrderFragment.class) == null
                && find(main.getSupportFragmentManager(), PublicationsHubFragment.class).getView().isShown(), 100));
    }
}
