package app.publications;

import static app.publications.OnboardingJobTest.find;
import static app.publications.OnboardingJobTest.findCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.di3.PressReaderApp;
import app.home.HomeFragment;
import app.params.SplashStep;
import app.settings2.ReaderSettings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import server.Accounts;

/**
 * The first start's title picker skipped with nothing picked (OnboardingJobTest's first start, in a
 * process of its own: the onboarding status controller lives as long as the process): the server
 * keeps the onboarding cancelled, and the next start (a new Main in the same process) reads that and
 * goes to the home screen. Neither start shows the "Onboarding reenabled" snackbar.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class OnboardingSkipJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private Main shown;
    private boolean reenabledSnackbarShown;

    /** Runs the main looper until done, at most the given rounds, looking for the snackbar in the activity shown. */
    private void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reenabledSnackbarShown |= showsText(shown.getWindow().getDecorView(), "Onboarding reenabled");
            Thread.sleep(50);
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSkippedOnboardingStaysSkippedAtTheNextStart() throws Exception {
        ActivityController<Main> firstStart = Robolectric.buildActivity(Main.class).setup();
        Main main = shown = firstStart.get();
        waitFor(300, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        OemOnboardingFragment[] picker = new OemOnboardingFragment[1];
        waitFor(300, () -> (picker[0] = find(main.getSupportFragmentManager(), OemOnboardingFragment.class)) != null
                && findCell(picker[0], "The Harbour Daily") != null);
        assertNotNull("the first start opens the title picker", picker[0]);
        Button skip = picker[0].requireView().findViewById(R.id.oem_onboarding_continue_button);
        assertEquals(main.getString(R.string.onboarding_authorization_skip), skip.getText().toString());
        skip.performClick();
        Accounts.Store store = serverRule.server.accounts.stores.values().iterator().next();
        waitFor(300, () -> store.onboardingStatus == 2 && find(main.getSupportFragmentManager(), HomeFragment.class) != null);
        assertEquals("the server keeps the onboarding cancelled", 2, store.onboardingStatus);
        assertNull(find(main.getSupportFragmentManager(), OemOnboardingFragment.class));
        assertNotNull(find(main.getSupportFragmentManager(), HomeFragment.class));

        // The user leaves the app and opens it again.
        firstStart.pause().stop().destroy();
        Main next = shown = Robolectric.buildActivity(Main.class).setup().get();
        ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();
        // The start reads the cancelled status from the server and turns the onboarding off on the device.
        waitFor(300, () -> !settings.statePrefs.getBoolean("need_show_onboarding", true)
                && find(next.getSupportFragmentManager(), HomeFragment.class) != null);
        // A while longer, in which the picker would have opened.
        waitFor(30, () -> find(next.getSupportFragmentManager(), OemOnboardingFragment.class) != null);
        assertNull("the title picker does not open again", find(next.getSupportFragmentManager(), OemOnboardingFragment.class));
        assertNotNull(find(next.getSupportFragmentManager(), HomeFragment.class));
        assertEquals(SplashStep.Closed, next.viewModel.stateLiveData.getValue());
        assertFalse("no 'Onboarding reenabled' snackbar at either start", reenabledSnackbarShown);
    }
}
