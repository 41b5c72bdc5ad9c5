/*
 * A Runnable with two shared instances, NO_OP and INIT_SDK. In the non-zero mode it first queries
 * the TwitterCore session manager and the guest session provider. It then wraps the core's
 * SessionMonitor in a callback and registers that callback for activity lifecycle events with the
 * Application reached through Twitter's activity lifecycle manager.
 */
package app.catalog.ui;

import android.app.Application;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.internal.ActivityLifecycleManager;
import com.twitter.sdk.android.core.internal.SessionMonitor;

// Mode 0 does nothing; any other mode starts Twitter session monitoring.
public final class TwitterInitTask implements Runnable {
    /**
     * NO_OP uses mode 0 and INIT_SDK uses mode 1; any other mode value behaves like 1.
     */
    public static final TwitterInitTask NO_OP = new TwitterInitTask(0),
            INIT_SDK = new TwitterInitTask(1);

    public final int mode;

    public TwitterInitTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                return;
            default:
                TwitterCore twitterCore = TwitterCore.getInstance();

                // The results of these calls are discarded; only the calls themselves take place
                // here.
                twitterCore.getSessionManager().getActiveSession();
                twitterCore.b.getActiveSession();
                twitterCore.getGuestSessionProvider();

                SessionMonitor<TwitterSession> sessionMgr = twitterCore.c;
                ActivityLifecycleManager lifecycleRegistry = Twitter.getInstance().getActivityLifecycleManager();

                ym.f_2 sessionCallback = new ym.f_2(sessionMgr);
                ActivityLifecycleManager.a_2 state = lifecycleRegistry.a;
                // Registration is skipped when the lifecycle manager has no state or no
                // Application. On that path no callback is installed, and the task returns without
                // an error.
                if (state != null) {
                    Application app = state.b;
                    if (app != null) {
                        ym.a_2 listener = new ym.a_2(sessionCallback);

                        // The same listener instance is registered with the Application and also
                        // added to the state object, so both refer to one object.
                        app.registerActivityLifecycleCallbacks(listener);
                        state.a.add(listener);
                    }
                }

                return;
        }
    }
}
