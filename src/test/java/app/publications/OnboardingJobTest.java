package app.publications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.di3.PressReaderApp;
import app.home.HomeFragment;
import app.params.SplashStep;
import app.settings2.ReaderSettings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

/**
 * The first start: the server has no finished onboarding for the device, so Main opens the title
 * picker; the user picks a title and goes on. The title is stored as the user's favourite, the
 * splash is passed and the home screen takes the picker's place, so back there leaves the app.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class OnboardingJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Allows the condition up to 300 rounds. Each round moves the main looper's clock 100 ms, then
     * sleeps 50 ms of real time so background work can post its results. A timeout returns
     * silently, so the asserts after each call report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search through the fragments and their child managers; returns the first
     * instance of the type, or null if there is none.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the drawn PublicationCell whose name equals the title, or null; a null grid, before
     * the view exists, also gives null. Only laid-out children are searched, so a miss scrolls the
     * grid 100 pixels down. Called inside waitFor, each round therefore looks further down until
     * the title comes into view.
     */
    static PublicationCell findCell(OemOnboardingFragment picker, String title) {
        RecyclerView grid = picker.gridView;
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof PublicationCell && title.contentEquals(((PublicationCell) child).getName().getText())) {
                return (PublicationCell) child;
            }
        }
        if (grid != null) {
            // The user scrolls down the grid to the title.
            grid.scrollBy(0, 100);
        }
        return null;
    }

    @Test
    public void pickedTitleIsStoredAsFavouriteAndTheHomeScreenFollows() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The first start asks to keep issues in internal memory: the user agrees.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog storageDialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) storageDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A one-element array lets the lambda hand out the fragment it finds, since a lambda can
        // only capture effectively final locals.
        OemOnboardingFragment[] picker = new OemOnboardingFragment[1];
        waitFor(() -> (picker[0] = find(main.getSupportFragmentManager(), OemOnboardingFragment.class)) != null
                && findCell(picker[0], "The Harbour Daily") != null);
        // After a timeout picker[0] may be null; the ternary turns that into an assertion failure
        // rather than a NullPointerException inside findCell.
        assertNotNull("the title picker lists the catalogue's titles", picker[0] == null ? null : findCell(picker[0], "The Harbour Daily"));
        Button goOn = picker[0].requireView().findViewById(R.id.oem_onboarding_continue_button);
        // Before any pick, the continue button shows the skip text.
        assertEquals(main.getString(R.string.onboarding_authorization_skip), goOn.getText().toString());

        PublicationCell cell = findCell(picker[0], "The Harbour Daily");
        cell.performClick();
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        // The repository is queried again each round, so the wait ends once the click is
        // reflected. The test takes rd01 as the picked title's id and rm02 as an unpicked one.
        waitFor(() -> PressReaderApp.getInstance().getNewspaperRepository().find(service, "rd01").favorite);
        assertTrue(cell.isSelected());
        assertTrue("the picked title is stored as a favourite", PressReaderApp.getInstance().getNewspaperRepository().find(service, "rd01").favorite);
        assertFalse(PressReaderApp.getInstance().getNewspaperRepository().find(service, "rm02").favorite);
        // After a pick, the same button shows the continue text.
        assertEquals(main.getString(R.string.continue_reading), goOn.getText().toString());

        goOn.performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), OemOnboardingFragment.class) == null
                && find(main.getSupportFragmentManager(), HomeFragment.class) != null);
        assertNull(find(main.getSupportFragmentManager(), OemOnboardingFragment.class));
        assertNotNull(find(main.getSupportFragmentManager(), HomeFragment.class));
        // Both the splash state and the is_splash_passed preference, which defaults to false when
        // missing, must show the splash as passed.
        assertEquals(SplashStep.Closed, main.viewModel.stateLiveData.getValue());
        ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();
        assertTrue(settings.statePrefs.getBoolean("is_splash_passed", false));
        // Going on with a title is no cancelled onboarding: the server's status stays not completed.
        assertEquals(0, serverRule.server.accounts.stores.values().iterator().next().onboardingStatus);

        // The picker stays gone: back on the home screen leaves the app.
        main.onBackPressed();
        // Waits for either outcome, the activity finishing or the picker returning, so the asserts
        // below tell which one happened.
        waitFor(() -> main.isFinishing() || find(main.getSupportFragmentManager(), OemOnboardingFragment.class) != null);
        assertNull(find(main.getSupportFragmentManager(), OemOnboardingFragment.class));
        assertTrue(main.isFinishing());
    }
}
