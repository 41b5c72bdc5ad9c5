package app.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.di3.PressReaderApp;
import app.mediaplayer.MediaSessionController;
import app.navigation.Navigator;
import app.playback.AudioPlayer;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class RadioScreenJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void listsTheIssuesProgrammeAndPlaysThePickedSection() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null && !serverRule.server.accounts.activations.isEmpty());
        RadioJobTest.installSessionRouter();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The radio service, bound as the system binds it.
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        IBinder binder = service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        ComponentName component = new ComponentName(app, RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component), component, binder);

        // The free issue's radio screen, opened as the issue screen opens it.
        RouterFragment router = Navigator.getCurrentFragment(main);
        PressReaderApp.getInstance().getNavigator().openIssueDetails(router, "The Harbour Daily", "rd01", "20261215",
                PressReaderApp.getInstance().getRouter().getDefaultService().getName());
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
        AudioPlayer player = (AudioPlayer) ((MediaSessionController) connector.get(service)).player;
        waitFor(() -> player.article != null && player.article.title.equals("Local team wins the cup"));
        assertEquals("Local team wins the cup", player.article.title);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        assertEquals("Sports", ((TextView) screen.requireView().findViewById(R.id.section_title)).getText().toString());
    }
}
