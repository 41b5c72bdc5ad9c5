package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import com.evsanor.pressreader.android.app_oem.App;
import server.StandInServer;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class StartJobTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(8089, new File("src/test/resources/server"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startsTheLauncherActivity() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(main);
        assertNotNull(PressReaderApp.getInstance().getRouter().getDefaultService());
    }
}
