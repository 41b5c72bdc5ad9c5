package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.authorization.ui.AuthorizationFragment;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsHubFragment;
import app.publications.ui.TitleDetailsJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

/**
 * Issues ordered from a title's details: a free one is delivered (the server's push, the delivery
 * queue's sync) into My Library, downloads and then opens; a paid one is refused; an issue free on
 * its own, in a paid title, carries the free mark.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class IssueDownloadJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /** What these jobs' tests share; the host's part for the app's services is ServiceHost's. */
    public static final class Host {
        public final Application context = RuntimeEnvironment.getApplication();
        public View window;

        /** Rounds of the main thread (a layout pass standing for the next frame) until the condition holds. */
        public boolean waitFor(BooleanSupplier condition, int rounds) throws Exception {
            for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
                if (window != null) {
                    window.requestLayout();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            return condition.getAsBoolean();
        }

        /**
         * Main, started on Wi-Fi (the app downloads over Wi-Fi only by default) with external storage
         * mounted, once it has its default service, its config and its messaging token.
         */
        public Main startMain() throws Exception {
            shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            window = main.getWindow().getDecorView();
            PressReaderApp app = PressReaderApp.getInstance();
            assertTrue(waitFor(() -> app.getRouter().getDefaultService() != null, 200));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
            assertTrue(waitFor(() -> AppConfig.getConfigSubject().getValue() != null, 100));
            assertTrue(waitFor(() -> !TextUtils.isEmpty(app.getServerConfig().pushId), 100));
            return main;
        }

        /** The reader signs in with the data's account on the sign-in form that More's sign-in button opens. */
        public void signInFromMore(Main main) throws Exception {
            main.findViewById(R.id.tab_more).performClick();
            assertTrue(waitFor(() -> main.findViewById(R.id.sign_in_button) != null, 100));
            main.findViewById(R.id.sign_in_button).performClick();
            AuthorizationFragment[] form = new AuthorizationFragment[1];
            assertTrue(waitFor(() -> (form[0] = TitleDetailsJobTest.find(main.getSupportFragmentManager(), AuthorizationFragment.class)) != null
                    && form[0].getView() != null, 100));
            form[0].authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
            form[0].authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
            form[0].authorizationForm.authorizationClientName.getEditText().setText("Reader");
            form[0].authorizationForm.authorizationBtnAuthorize.performClick();
            assertTrue(waitFor(() -> {
                Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
                return service != null && service.isRegisteredUser();
            }, 200));
        }

        /** Taps the title in the catalog hub's list, scrolling down to it. */
        public void tapTitle(Main main, String title) throws Exception {
            main.findViewById(R.id.tab_local_store).performClick();
            ThumbnailView[] cell = new ThumbnailView[1];
            assertTrue(waitFor(() -> {
                PublicationsHubFragment hub = TitleDetailsJobTest.find(main.getSupportFragmentManager(), PublicationsHubFragment.class);
                cell[0] = hub != null && hub.viewModel.uiState.getValue() instanceof Resource.Success ? TitleDetailsJobTest.cell(hub.recyclerView, title) : null;
                if (cell[0] == null && hub != null) {
                    // The user scrolls down the hub's rows.
                    hub.recyclerView.scrollBy(0, 100);
                }
                return cell[0] != null;
            }, 100));
            cell[0].performClick();
        }

        /** Opens the title's details from the catalog hub's list and returns the issue cells drawn there. */
        public List<ThumbnailView> openTitle(Main main, String title) throws Exception {
            tapTitle(main, title);
            List<ThumbnailView> issues = new ArrayList<>();
            assertTrue(waitFor(() -> {
                PublicationDetailsFragment details = TitleDetailsJobTest.find(main.getSupportFragmentManager(), PublicationDetailsFragment.class);
                issues.clear();
                if (details != null && details.getView() != null && title.contentEquals(details.mastheadText.getText())) {
                    TitleDetailsJobTest.collect(details.getView(), ThumbnailView.class, issues);
                }
                return !issues.isEmpty();
            }, 100));
            return issues;
        }

        /** Taps the download button of the issue cell dated so. */
        public static void download(List<ThumbnailView> issues, String date) {
            for (ThumbnailView issue : issues) {
                if (date.contentEquals(((TextView) issue.findViewById(com.appboy.R.id.title)).getText())) {
                    ((DownloadProgressView) issue.findViewById(R.id.download_progress)).stateIcon.performClick();
                    return;
                }
            }
            throw new AssertionError("no issue of " + date);
        }
    }

    private static TextView ribbon(List<ThumbnailView> issues, String date) {
        for (ThumbnailView issue : issues) {
            if (date.contentEquals(((TextView) issue.findViewById(com.appboy.R.id.title)).getText())) {
                return issue.findViewById(R.id.ribbon);
            }
        }
        throw new AssertionError("no issue of " + date);
    }

    @Test
    public void deliversAFreeIssueOrderedFromItsTitleAndRefusesAPaidOne() throws Exception {
        Host host = new Host();
        Main main = host.startMain();
        MyLibraryCatalog library = PressReaderApp.getInstance().getStorage();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // A paid title: its issue that is free on its own carries the free mark; the other is refused.
        List<ThumbnailView> monthly = host.openTitle(main, "Garden Monthly");
        assertTrue(ribbon(monthly, "December 2026").isShown());
        assertTrue("Free".contentEquals(ribbon(monthly, "December 2026").getText()));
        assertFalse(ribbon(monthly, "November 2026").isShown());
        Host.download(monthly, "November 2026");
        String refusal = main.getString(R.string.error_ordering_issue);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && refusal.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()), 200));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(library.findByPrefixAndDate("rm02", day.parse("2026-11-01")));

        // A free title's issue comes into the library through the delivery push and downloads.
        main.onBackPressed();
        List<ThumbnailView> daily = host.openTitle(main, "The Harbour Daily");
        Host.download(daily, "15 December 2026");
        Date date = day.parse("2026-12-15");
        assertTrue(host.waitFor(() -> library.findByPrefixAndDate("rd01", date) != null, 200));
        Issue issue = library.findByPrefixAndDate("rd01", date);
        assertFalse(issue.isTrial);
        assertTrue(host.waitFor(issue::isFullyDownloaded, 400));

        // Tapped again once downloaded, the issue opens in the page reader.
        Host.download(daily, "15 December 2026");
        Intent[] reader = new Intent[1];
        assertTrue(host.waitFor(() -> (reader[0] = shadowOf(main).peekNextStartedActivity()) != null, 200));
        assertEquals(NewspaperView.class.getName(), reader[0].getComponent().getClassName());
        assertEquals(issue.getIssueId(), reader[0].getStringExtra("issue_id"));
    }
}
