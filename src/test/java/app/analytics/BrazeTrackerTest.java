/*
 * Checks that BrazeTracker, built from the app's own dependencies, stores the user's e-mail in its
 * local preferences when user attributes are synced.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.appboy.AppboyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.mapper.ServiceConfigLoader;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.view.model.UserInfo;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class BrazeTrackerTest {
    @Test
    public void syncedUserAttributesKeepTheEmailAddressAsTheEmail() {
        PressReaderApp app = PressReaderApp.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // The tracker is wired with the application singleton's router, notifications and
        // configuration, as the app itself would build it.
        BrazeTracker tracker = new BrazeTracker(context, app.getRouter(), app.getNotifications(),
                new ServiceConfigLoader(app.getClientConfigRepository()), app.getAppConfiguration());
        // The UserInfo's second argument is the e-mail address that should survive the sync.
        tracker.syncUserAttributes(new AppboyUser("reader"),
                new UserInfo("reader", "reader@example.org", "Ann", "Reader", false, false));
        // The synced value is read back from the "BrazeStorage" preferences under the "email" key.
        assertEquals("reader@example.org",
                context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE).getString("email", null));
    }
}
