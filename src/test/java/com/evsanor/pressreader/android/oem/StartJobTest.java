package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import com.evsanor.pressreader.android.app_oem.App;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class StartJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void startsTheLauncherActivity() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The sleep gives background threads, such as requests to the server, time to finish. idle
        // then runs whatever they posted to the main looper.
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The meaningful check is the default service. A non-null main only confirms that setup
        // returned an activity.
        assertNotNull(main);
        assertNotNull(PressReaderApp.getInstance().getRouter().getDefaultService());
    }
}
