package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.evsanor.pressreader.android.app_oem.App;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class MainStartTest {
    @Test
    public void startsTheLauncherActivity() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull(main);
    }
}
