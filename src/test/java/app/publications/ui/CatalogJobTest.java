package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.connection.Resource;
import app.di3.PressReaderApp;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

/** The catalog tab of Main's navigation bar shows the titles of the stand-in server's catalogue. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class CatalogJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    private static PublicationsHubFragment findHub(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PublicationsHubFragment hub = fragment instanceof PublicationsHubFragment
                    ? (PublicationsHubFragment) fragment : findHub(fragment.getChildFragmentManager());
            if (hub != null) {
                return hub;
            }
        }
        return null;
    }

    @Test
    public void catalogTabListsTheServersTitlesByType() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            idle();
        }
        main.findViewById(R.id.tab_local_store).performClick();
        PublicationsHubFragment hub = null;
        for (int i = 0; i < 100 && (hub == null || !(hub.viewModel.uiState.getValue() instanceof Resource.Success)); i++) {
            idle();
            hub = findHub(main.getSupportFragmentManager());
        }
        for (int i = 0; i < 20; i++) {
            idle();
        }

        List<String> rows = new ArrayList<>();
        for (Object item : (List<?>) ((Resource<?>) hub.viewModel.uiState.getValue()).getData()) {
            if (item instanceof HubItemView.PublicationsHeader) {
                rows.add(((HubItemView.PublicationsHeader) item).getTitle() + ":");
            } else if (item instanceof HubItemView.PublicationsSection) {
                for (Object newspaper : ((HubItemView.PublicationsSection) item).getItems()) {
                    rows.add(((HubItem.Newspaper) newspaper).getNewspaper().title);
                }
            }
        }
        rows.subList(1, 3).sort(null);
        assertEquals(List.of(main.getString(R.string.top_newspapers) + ":", "Le Quotidien du Port", "The Harbour Daily",
                main.getString(R.string.top_magazines) + ":", "Garden Monthly"), rows);
    }
}
