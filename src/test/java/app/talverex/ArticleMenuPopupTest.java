/*
 * Checks that an ArticleMenuPopup, once dismissed with dismiss2, stops reacting to ServicePair
 * events posted on the shared EventBus and keeps the Service it was built with.
 */
package app.talverex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.event.ServicePair;
import bus.EventBus;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class ArticleMenuPopupTest {
    @Test
    public void aReleasedPopupNoLongerFollowsTheServiceChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new Service();
        ArticleMenuPopup popup = new ArticleMenuPopup(activity, ReadingSource.TextView, null, service, null);
        popup.dismiss2();
        EventBus.instance.post(new ServicePair(new Service(), new Service()));
        // Runs the main looper's queued work so that any delivery of the posted event happens
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Identity, not equality: the popup must still hold the very Service passed to its
        // constructor.
        assertTrue(popup.service == service);
    }
}
