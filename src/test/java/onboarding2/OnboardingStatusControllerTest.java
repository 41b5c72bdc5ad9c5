/*
 * Tests that OnboardingStatusController.applyStatus with NOT_COMPLETED clears the
 * passed-onboarding flag in the app's reader settings, and that OnboardingStatus.fromValue(5)
 * gives UNKNOWN.
 */
package onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.settings2.ReaderSettings;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class OnboardingStatusControllerTest {
    @Test
    public void aStatusOtherThanCompletedClearsThePassedFlag() throws Exception {
        ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();
        // The flag is set first, so the assertFalse below can only pass if applyStatus cleared it.
        settings.markOnboardingPassed();
        OnboardingStatusController.accessor.get().applyStatus(OnboardingStatus.NOT_COMPLETED);
        assertFalse(settings.isOnboardingPassed());
        assertEquals(OnboardingStatus.UNKNOWN, OnboardingStatus.Companion.fromValue(5));
    }
}
