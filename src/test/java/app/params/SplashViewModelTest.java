/*
 * Checks the splash login's every-day frequency with periods of one and thirty days. Each call to
 * dailyLogin sets the login options on the registry's AppConfig and builds a new SplashViewModel
 * from the registry's providers. A login that was never shown is due. After markLoginShown on one
 * model, a second model built afterwards must report it as not due, so the mark has to outlive the
 * model that set it.
 */
package app.params;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;

import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.settings2.AppConfig;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SplashViewModelTest {
    /**
     * days is the period between shows; the tests use 1 and 30. The options are written on the
     * provider's config before the model is built from it.
     */
    private static SplashViewModel dailyLogin(int days) {
        FeatureComponent graph = PressReaderApp.getInstance().componentRegistry;
        AppConfig config = graph.appConfigProvider.get();
        // A build that shows the login in the splash once every given number of days.
        config.oemBuildParams.showSplashLogin = true;
        config.oemBuildParams.splashScreenLoginFrequency = AppConfig.SplashLoginFrequency.EveryDay;
        config.oemBuildParams.splashScreenLoginFrequencyDays = days;
        return new SplashViewModel(config, graph.readerSettingsProvider.get(), graph.serviceRepositoryProvider.get());
    }

    @Test
    public void theDailyLoginShowsWhenNeverShownAndNotAgainTheSameDay() {
        SplashViewModel viewModel = dailyLogin(1);
        assertTrue(viewModel.shouldShowSplashLogin());

        viewModel.markLoginShown();
        assertFalse(dailyLogin(1).shouldShowSplashLogin());
    }

    @Test
    public void aLoginShownJustNowIsNotShownAgainWithinAThirtyDayPeriod() {
        dailyLogin(30).markLoginShown();
        assertFalse(dailyLogin(30).shouldShowSplashLogin());
    }
}
