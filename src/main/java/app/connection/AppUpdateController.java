package app.connection;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.config.ServerConfiguration;
import app.di3.PressReaderApp;
import app.dispatch3.MultiTaskHandler;
import com.appboy.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import timber.log.Timber;

public final class AppUpdateController implements q8.a_2 {
    public final ServerConfiguration config;
    public final int delay;
    public final int maxAgeMillis;
    public final int threshold;
    public Activity activity;
    public m8.b_2 appUpdateManager;
    public int requestCode;

    public AppUpdateController(Activity activity) {
        this.activity = activity;
        this.config = PressReaderApp.getInstance().getServerConfig();
        this.delay = 500;
        // 345600000 ms is four days.
        this.maxAgeMillis = 345600000;
        this.threshold = 20;
        Context context = this.activity;
        m8.e component;
        // Creates the shared app update component once
        synchronized (m8.d_2.class) {
            if (m8.d_2.a == null) {
                h2.e builder = new h2.e((androidx.activity.k_2) null);
                Context applicationContext = context.getApplicationContext();
                // Prefers the application context so the shared component does not hold this
                // activity.
                m8.i_2 module = new m8.i_2(applicationContext != null ? applicationContext : context);
                builder.a = module;
                m8.d_2.a = new m8.e(module);
            }
            component = m8.d_2.a;
        }
        m8.b_2 appUpdateManager = (m8.b_2) ((s8.t_2) component.g).zza();
        this.appUpdateManager = appUpdateManager;
        v8.k_2 updateInfoTask = appUpdateManager.b();
        updateInfoTask.a(v8.c_2.a, new MultiTaskHandler(this, 5));
        // Registers this controller for install state changes, handled in a().
        this.appUpdateManager.c(this);
    }

    @Override
    public final void a(Object obj) {
        InstallState installState = (InstallState) obj;
        int installStatus = installState.installStatus();
        // Status 5 shows a failure message and logs the result code; status 11 offers a restart;
        // all other statuses are ignored.
        if (installStatus != 5) {
            if (installStatus == 11) {
                showDownloadedSnackbar();
            }
        } else {
            View findViewById2 = this.activity.findViewById(R.id.title);
            Snackbar failed = Snackbar.k(findViewById2, findViewById2.getResources().getText(com.evsanor.ledevoirandroid.R.string.update_failed), -2);
            ((SnackbarContentLayout) failed.c.getChildAt(0)).getMessageView().setTextColor(-1);
            failed.m();
            Timber.Forest.c("Update installation failed with result code: " + installState.installErrorCode());
        }
    }

    public final void showDownloadedSnackbar() {
        View findViewById = this.activity.findViewById(R.id.title);
        Snackbar top = Snackbar.k(findViewById, findViewById.getResources().getText(com.evsanor.ledevoirandroid.R.string.update_downloaded), -2);
        top.l(top.b.getText(com.evsanor.ledevoirandroid.R.string.restart), new com.appboy.ui.inappmessage.views.a_2(this, 4));
        View findViewById2 = top.c.getChildAt(0);
        ((SnackbarContentLayout) findViewById2).getActionView().setTextColor(-1);
        top.m();
    }

    /**
     * The request code is stored only after the update flow starts without throwing.
     */
    public final void startUpdate(m8.a_2 info, int type) {
        try {
            this.appUpdateManager.d(info, type, this.activity, this.delay);
            this.requestCode = type;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any exception from the update flow unchanged, checked ones included
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
