/*
 * Base activity that keeps the screen awake while the user reads and lets it sleep after an idle
 * timeout. It also prompts before downloads over mobile data and records app-wide session state in
 * preferences. Touches and key presses call resetIdleTimer, which calls setKeepScreenOn; that
 * schedules idleRunnable on the main handler, and idleRunnable either reschedules itself or clears
 * the flag once the timeout has passed. onPause turns this off and closes any prompt, and onResume
 * restores it. onStart and onStop share a counter on VersionTracker to detect the first start and
 * the last stop across activities.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;

import bus.EventBus;
import app.connection.NetworkUtils;
import app.connection.VersionTracker;
import app.dispatch.EventDispatcher;
import app.display.AppUtils;
import app.download2.Issue;
import util.BundleUtils;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.di3.PressReaderApp;
import app.flow.ReaderModule;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.disposables.DisposableHelper;

public class SessionActivity extends AppCompatActivity {
    public static Class activityClass;

    public boolean screenOn;

    public AlertDialog dialog;

    public LambdaObserver subscription;

    public long lastInteractionTime = System.currentTimeMillis();

    // Turns keep-screen-on off once the idle timeout has passed since the last interaction
    public Runnable idleRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!SessionActivity.this.isFinishing() && SessionActivity.this.getIdleTimeoutMillis() > 0L) {
                BundleUtils.getMainHandler().removeCallbacks(SessionActivity.this.idleRunnable);
                // Math.abs makes a wall clock set backwards count as elapsed time too. Example:
                // with a timeout of 600000, a last interaction at 0 and a run at 400000, the
                // runnable reposts itself with a delay of 200000; a run at 600000 or later clears
                // the flag.
                if (Math.abs(System.currentTimeMillis() - SessionActivity.this.lastInteractionTime) >= SessionActivity.this.getIdleTimeoutMillis()) {
                    SessionActivity.this.setKeepScreenOn(false);
                    return;
                }
                BundleUtils.getMainHandler().postDelayed(SessionActivity.this.idleRunnable, Math.max(1L, SessionActivity.this.getIdleTimeoutMillis() + SessionActivity.this.lastInteractionTime - System.currentTimeMillis()));
            }
        }
    };

    public boolean paused;

    public static final class ActivityEvent {
    }

    /**
     * Only NewspaperView instances have an idle timeout. Every other activity gets 0, so
     * idleRunnable does nothing for them, and resetIdleTimer keeps the screen on only when
     * forceWakeLock is set.
     */
    public final long getIdleTimeoutMillis() {
        if (!isNewspaperView()) {
            return 0L;
        }
        return PressReaderApp.getInstance().getServerConfig().postponeSleep;
    }

    public boolean isNewspaperView() {
        return this instanceof NewspaperView;
    }

    public boolean isMainActivity() {
        return true;
    }

    public boolean usesReaderLayout() {
        return false;
    }

    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    public boolean shouldForcePortrait() {
        return !AppUtils.isLargeScreen();
    }

    public final void applyTheme() {
        if (PressReaderApp.getInstance().getAppConfiguration().general.darkMode) {
            setTheme(R.style.Theme_Pressreader_DarkHomefeed);
        } else {
            if (PressReaderApp.getInstance().getServerConfig().isDarkTheme(this)) {
                setTheme(R.style.Theme_Pressreader_DarkHomefeed);
            } else {
                setTheme(R.style.Theme_Pressreader);
            }
        }
    }

    public final void setKeepScreenOn(boolean keepOn) {
        // Repeated calls with the same value return here and leave any scheduled idle check in
        // place.
        if (keepOn == this.screenOn) {
            return;
        }
        this.screenOn = keepOn;
        BundleUtils.getMainHandler().removeCallbacks(this.idleRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With forceWakeLock, no idle check is scheduled, so the flag stays until
            // setKeepScreenOn(false) is called, for example from onPause.
            if (!PressReaderApp.getInstance().getAppConfiguration().sdkModeOptions.forceWakeLock) {
                BundleUtils.getMainHandler().postDelayed(this.idleRunnable, Math.max(1L, getIdleTimeoutMillis() + this.lastInteractionTime - System.currentTimeMillis()));
            }
        }
    }

    // Asks before a download over mobile data; otherwise runs the task at once
    public final boolean runOrPromptWifi(Runnable runnable, Issue issue) {
        boolean finishing = isFinishing();
        boolean shown = false;
        // A prompt is considered only for a live, resumed activity with an issue. Any other case
        // falls through and runs the task at once.
        if (!finishing && !this.paused && issue != null) {
            AlertDialog current = this.dialog;
            // If a prompt is already showing, no second one is created and the task runs
            // immediately. A prompt that exists but is no longer showing is dismissed and dropped.
            if (current == null || !current.isShowing()) {
                if (current != null) {
                    current.dismiss();
                    this.dialog = null;
                }
                if (!PressReaderApp.getInstance().getAppConfiguration().appMode.offlineMode
                        && ((ConnectivityManager) getSystemService("connectivity")).getNetworkInfo(0) != null) {
                    if (NetworkUtils.isDownloadAllowed() && !issue.isLoading) {
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                        View inflate = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.download_using_wifi_only, null);
                        CheckBox checkBox = (CheckBox) inflate.findViewById(com.appboy.ui.R.id.checkbox);
                        checkBox.setChecked(PressReaderApp.getInstance().getServerConfig().isDataAccessWifi());
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.downloading_large_file);
                        builder.setView(inflate);
                        // Cancel goes to DialogActionListener kind 0. Proceed goes to
                        // ProceedClickListener kind 0, which saves the checkbox, marks the issue
                        // as loading and runs the task.
                        builder.setNegativeButton(R.string.btn_cancel, new DialogActionListener(issue, 0));
                        builder.setPositiveButton(R.string.proceed, new ProceedClickListener(checkBox, issue, runnable, 0));
                        AlertDialog created = builder.create();
                        this.dialog = created;
                        created.show();
                        shown = true;
                    }
                }
            }
        }
        // When no prompt was shown, the task runs here on the caller's thread, and any throwable
        // is logged and recorded instead of propagated. The return value tells the caller whether
        // the task was handed to the prompt.
        if (!shown) {
            try {
                runnable.run();
            } catch (Throwable th) {
                Logger.log(th);
                PressReaderApp.getInstance().sessionProvider.recordException(th);
            }
        }
        return shown;
    }

    public final void resetIdleTimer() {
        this.lastInteractionTime = System.currentTimeMillis();
        // Because setKeepScreenOn returns early when the screen is already kept on, the pending
        // idle check is not rescheduled here. idleRunnable reads the new lastInteractionTime on
        // its next run instead.
        setKeepScreenOn(getIdleTimeoutMillis() > 0L || PressReaderApp.getInstance().getAppConfiguration().sdkModeOptions.forceWakeLock);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        resetIdleTimer();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PressReaderApp.create(getApplicationContext());
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (shouldForcePortrait()) {
            // 1 is SCREEN_ORIENTATION_PORTRAIT; only screens not classed as large are locked to
            // portrait.
            setRequestedOrientation(1);
        }
        if (PressReaderApp.getInstance().getAppConfiguration().features.observeBus) {
            // The subscription is made only when the observeBus feature is on, so it may stay
            // null, which is why onDestroy checks for null.
            this.subscription = (LambdaObserver) EventBus.instance.listen(ActivityEvent.class).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 0));
        }
    }

    @Override
    public void onDestroy() {
        LambdaObserver subscription = this.subscription;
        if (subscription != null) {
            DisposableHelper.dispose(subscription);
        }
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e2) {
            Logger.Channel logger = Logger.instance;
            logger.setTag("SuppressedException");
            logger.reportError(e2);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        resetIdleTimer();
        try {
            return super.onKeyDown(keyCode, keyEvent);
        } catch (IllegalStateException e2) {
            Logger.log(e2);
            return false;
        }
    }

    @Override
    public void onPause() {
        // Any open prompt is closed here, and paused blocks new prompts until onResume.
        setKeepScreenOn(false);
        this.paused = true;
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            this.dialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        PressReaderApp.getInstance().getSearch().forceRefresh();
        supportInvalidateOptionsMenu();
        setKeepScreenOn(getIdleTimeoutMillis() > 0L || PressReaderApp.getInstance().getAppConfiguration().sdkModeOptions.forceWakeLock);
    }

    @Override
    public void onStart() {
        VersionTracker instance = VersionTracker.getInstance();
        // versionCode serves as a count of started activities, and only the step from 0 to 1 runs
        // the block below.
        int count = instance.versionCode + 1;
        instance.versionCode = count;
        if (count == 1) {
            instance.lastCheckTime = System.currentTimeMillis();
            // If app_first_run is already true but the last stop never stored app_background as
            // true, the current version name is saved under "unhandled_crash_app_version".
            if (!instance.settings.prefs.getBoolean("app_background", false) && instance.settings.prefs.getBoolean("app_first_run", false)) {
                instance.settings.prefs.edit().putString("unhandled_crash_app_version", instance.settings.appInfo.versionName).apply();
            }
            if (!instance.settings.prefs.getBoolean("app_first_run", false)) {
                ReaderModule.putBoolean(instance.settings.prefs, "app_first_run", true);
            }
            ReaderModule.putBoolean(instance.settings.prefs, "app_background", false);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        VersionTracker instance = VersionTracker.getInstance();
        int count = instance.versionCode;
        if (count > 0) {
            instance.versionCode = count - 1;
        }
        if (instance.versionCode == 0) {
            if (!instance.settings.prefs.getBoolean("had_long_session", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long start = instance.lastCheckTime;
                if (start == 0L) {
                    start = System.currentTimeMillis();
                }
                // A session counts as long once more than 300000 ms (5 minutes) have passed since
                // the first start. For example, 301000 ms sets "had_long_session", which is then
                // never checked again. A lastCheckTime of 0 gives a span of 0.
                if (currentTimeMillis - start > 300000L) {
                    ReaderModule.putBoolean(instance.settings.prefs, "had_long_session", true);
                }
            }
            ReaderModule.putBoolean(instance.settings.prefs, "app_background", true);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(charSequence);
        }
    }
}
