/*
 * Starts the Main activity under Robolectric with serverRule applied, marks onboarding finished
 * and polls OnboardingApi until the server reports COMPLETED. It then wipes local onboarding state
 * and checks that checkStatus restores the passed flag from the server's answer and clears
 * need_show_onboarding. waitFor idles the main looper between polls, so results posted there can
 * arrive.
 */
package onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.settings2.ReaderSettings;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import io.reactivex.disposables.CompositeDisposable;
import onboardingapi.OnboardingApi;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class OnboardingStatusJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Tries at most 100 times, 50 ms apart (about 5 s), running the main looper's queued tasks
     * each round; on timeout it returns silently, so callers must still assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void passedOnboardingIsStoredOnTheServerAndNotShownAgain() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        // checkStatus below needs the router's default service, which may not exist yet right
        // after setup.
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null);
        ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();
        OnboardingStatusController controller = OnboardingStatusController.accessor.get();

        // The user finishes the onboarding: it is marked passed and reported to the server.
        settings.markOnboardingPassed();
        controller.setFinished(false);
        // The report is sent on an io thread: the server's answer is read until it has arrived.
        OnboardingStatus stored = null;
        for (int i = 0; i < 100 && stored != OnboardingStatus.COMPLETED; i++) {
            stored = (OnboardingStatus) OnboardingApi.load(new OnboardingApi(), null, null, 3).blockingGet();
            Thread.sleep(50);
        }
        assertEquals(OnboardingStatus.COMPLETED, stored);

        // A start with no local state asks the server and takes its answer.
        settings.clearOnboardingState();
        // Forcing this flag on lets the last assertion show that checkStatus turned it off.
        settings.statePrefs.edit().putBoolean("need_show_onboarding", true).apply();
        controller.checkStatus(PressReaderApp.getInstance().getRouter().getDefaultService(), new CompositeDisposable(), StatusApplier.INSTANCE);
        waitFor(settings::isOnboardingPassed);
        assertTrue(settings.isOnboardingPassed());
        assertFalse(settings.statePrefs.getBoolean("need_show_onboarding", true));
    }
}
