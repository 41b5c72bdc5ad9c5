package com.evsanor.pressreader.android.oem;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import server.StandInServer;

/**
 * Starts the app as a device does (README, "Start"): the stand-in server on the port of the app's
 * settings, serving the data folder -Dstart.data (the test data by default); App and Main under
 * Robolectric with the host's services (ServiceHost); the main looper runs until the first screen
 * has settled (nothing new shown or asked for 3 s) or for -Dstart.time seconds; then it prints the
 * screen's visible texts and fragments and what the server was asked. A start, not a test.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class Start {
    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_path)).getPort();
        StandInServer server = new StandInServer(port, new File(System.getProperty("start.data", "src/test/resources/server")));
        server.start();
        app.radio.RadioJobTest.installSessionRouter();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String time = System.getProperty("start.time");
        long end = System.currentTimeMillis() + (long) (1000 * Double.parseDouble(time == null ? "120" : time));
        String screen = "";
        int asked = 0;
        for (long settled = System.currentTimeMillis(); System.currentTimeMillis() < end && (time != null || System.currentTimeMillis() < settled + 3000); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            StringBuilder shown = new StringBuilder("Fragments:\n");
            fragments(main.getSupportFragmentManager(), "  ", shown);
            shown.append("Visible texts:\n");
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                texts(window, shown);
            }
            if (!screen.contentEquals(shown) || asked != server.requests.size()) {
                screen = shown.toString();
                asked = server.requests.size();
                settled = System.currentTimeMillis();
            }
        }
        System.out.println(screen + "Requests the server got:");
        server.requests.forEach(request -> System.out.println("  " + request));
        server.stop();
    }

    private static void fragments(FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                out.append(indent).append(fragment.getClass().getName()).append('\n');
                fragments(fragment.getChildFragmentManager(), indent + "  ", out);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
