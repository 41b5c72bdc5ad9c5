package app.connection;

import android.content.Context;
import android.os.Handler;
import android.webkit.CookieManager;

import app.di3.PressReaderApp;
import util.BundleUtils;
import com.evsanor.ledevoirandroid.R;
import timber.log.Timber;

public final class StartupTasks {

    /**
     * Logs the app name and version, enables cookies, schedules cache cleanup and creates
     * notification channels.
     */
    public static final void initialize(PressReaderApp app) {

        String message = "Started version " + app.generalInfo.versionName;
        Timber.Forest logger = Timber.Forest;
        String string = app.applicationContext.getString(R.string.app_name);
        logger.tag(string);
        logger.i(message);
        // Cookie setup failures are logged and do not stop startup.
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (Throwable ignore) {
            Timber.Forest.d(ignore);
        }

        Handler handler = BundleUtils.getHandler();
        // Cleanup starts ten seconds after startup on the shared pool.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                TaskExecutor.instance.execute(new CacheCleanupTask());
            }
        }, 10000L);

        // The reachability monitor is built inside the container, before getInstance() returns it,
        // so its first pass was skipped there; it runs now, before a first start registers a device.
        ServiceReachability.scheduleRefresh(app.getSearch());

        UserNotification.ChannelSetup channelSetup = UserNotification.channelSetup;
        Context context = app.applicationContext;
        channelSetup.createChannels(context);
    }

}
