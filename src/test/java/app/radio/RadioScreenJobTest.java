package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.catalog.ui2.OrderTipsHost;
import app.di3.PressReaderApp;
import app.mediaplayer.MediaSessionController;
import app.navigation.Navigator;
import app.playback.AudioPlayer;
import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsHubFragment;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class RadioScreenJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            Object found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    /** The drawn cover cell of this title (in the hub) or date (in a title's details), null while there is none. */
    private static ThumbnailView cell(View view, String title) {
        if (view instanceof ThumbnailView && title.contentEquals(((TextView) view.findViewById(com.appboy.R.id.title)).getText())) {
            return (ThumbnailView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ThumbnailView found = cell(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ThumbnailView drawnCell(Main main, Supplier<View> list, String title) throws InterruptedException {
        ThumbnailView[] found = new ThumbnailView[1];
        waitFor(() -> {
            // Robolectric draws no frames of its own; a layout pass stands for the device's next frame.
            main.getWindow().getDecorView().requestLayout();
            View view = list.get();
            found[0] = view == null ? null : cell(view, title);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void listsTheIssuesProgrammeAndPlaysThePickedSection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null && !serverRule.server.accounts.activations.isEmpty());
        RadioJobTest.installSessionRouter();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Catalog tab, the title, then its issue of 15 December: the auto-download prompt's "maybe later" opens the issue's order screen.
        main.findViewById(R.id.tab_local_store).performClick();
        drawnCell(main, () -> {
            PublicationsHubFragment hub = find(main.getSupportFragmentManager(), PublicationsHubFragment.class);
            return hub == null ? null : hub.recyclerView;
        }, "The Harbour Daily").performClick();
        drawnCell(main, () -> {
            PublicationDetailsFragment details = find(main.getSupportFragmentManager(), PublicationDetailsFragment.class);
            return details == null ? null : details.getView();
        }, "15 December 2026").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        RouterFragment router = Navigator.getCurrentFragment(main);
        waitFor(() -> router.getTopBaseFragment() instanceof OrderTipsHost && ((OrderTipsHost) router.getTopBaseFragment()).getBinding().orderButton.isEnabled());
        OrderTipsHost order = (OrderTipsHost) router.getTopBaseFragment();

        // The title's language is one the radio reads: the order screen offers its radio, which opens the issue's radio screen.
        assertTrue(order.getBinding().orderButton.isEnabled());
        order.getBinding().orderButton.performClick();
        waitFor(() -> router.getTopBaseFragment() instanceof RadioFragment
                && ((RadioFragment) router.getTopBaseFragment()).getBinding().radioLoading.getVisibility() == View.GONE);
        RadioFragment screen = (RadioFragment) router.getTopBaseFragment();

        // The programme menu lists the issue's sections with their article counts.
        screen.getBinding().radioToolbarToc.performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter entries = list.getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, list);
            listed.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
        assertEquals(List.of("News 1", "Sports 1"), listed);

        // Picking the second section plays its first article and shows its title.
        entries.getView(1, null, list).performClick();
        Field connector = RadioService.class.getDeclaredField("sessionConnector");
        connector.setAccessible(true);
        AudioPlayer player = (AudioPlayer) ((MediaSessionController) connector.get(ServiceHost.service(RadioService.class))).player;
        waitFor(() -> player.article != null && player.article.title.equals("Local team wins the cup"));
        assertEquals("Local team wins the cup", player.article.title);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        assertEquals("Sports", ((TextView) screen.requireView().findViewById(R.id.section_title)).getText().toString());
    }
}
