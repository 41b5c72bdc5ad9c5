/*
 * Links an activity to the Play Core in-app update service. The constructor creates the update
 * manager, asks it for update info with the result handed to a handler on the main thread, and
 * registers this object for install-state changes. Those changes drive snackbars anchored on the
 * activity's title view. startUpdate launches an update flow for given info and type. The activity
 * field is read on every install-state callback.
 */
package app.connection;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.settings2.ReaderSettings;
import app.di3.PressReaderApp;
import app.dispatch3.MultiTaskHandler;
import com.appboy.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import timber.log.Timber;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

public final class AppUpdateController implements InstallStateUpdatedListener {
    public final ReaderSettings settings;
    /**
     * Set to 500 and passed as the last argument of startUpdateFlowForResult in startUpdate.
     */
    public final int delay;
    public final int askIntervalMillis;
    public final int minStalenessDays;
    public Activity activity;
    public AppUpdateManager appUpdateManager;
    /**
     * Holds the update type of the last flow that started without throwing; 0 until then.
     */
    public int requestCode;

    public AppUpdateController(Activity activity) {
        this.activity = activity;
        this.settings = PressReaderApp.getInstance().getServerConfig();
        this.delay = 500;
        // 345600000 ms is four days (4 × 86,400,000 ms).
        this.askIntervalMillis = 345600000;
        this.minStalenessDays = 20;
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this.activity);
        this.appUpdateManager = appUpdateManager;
        // The lookup is asynchronous and only a success listener is attached, so a failed lookup
        // reaches no code here.
        Task<AppUpdateInfo> updateInfoTask = appUpdateManager.getAppUpdateInfo();
        updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MultiTaskHandler(this, 5));
        // Registers this controller for install state changes, handled in onStateUpdate().
        this.appUpdateManager.registerListener(this);
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        // Status 5 shows a failure snackbar and logs the error code, status 11 shows the
        // downloaded snackbar, and any other status is ignored.
        int installStatus = installState.installStatus();
        if (installStatus != 5) {
            if (installStatus == 11) {
                showDownloadedSnackbar();
            }
        } else {
            View findViewById2 = this.activity.findViewById(R.id.title);
            // LENGTH_INDEFINITE keeps this snackbar up until it is dismissed or replaced; its
            // message text is then set to white.
            Snackbar failed = Snackbar.make(findViewById2, findViewById2.getResources().getText(com.evsanor.ledevoirandroid.R.string.update_failed), Snackbar.LENGTH_INDEFINITE);
            ((SnackbarContentLayout) ((android.view.ViewGroup) failed.getView()).getChildAt(0)).getMessageView().setTextColor(Color.WHITE);
            failed.show();
            Timber.Forest.e("Update installation failed with result code: " + installState.installErrorCode());
        }
    }

    public final void showDownloadedSnackbar() {
        View findViewById = this.activity.findViewById(R.id.title);
        // Indefinite, so it stays until the restart action is tapped or it is dismissed or
        // replaced.
        Snackbar top = Snackbar.make(findViewById, findViewById.getResources().getText(com.evsanor.ledevoirandroid.R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        top.setAction(top.getContext().getText(com.evsanor.ledevoirandroid.R.string.restart), new com.appboy.ui.inappmessage.views.a_2(this, 4));
        // Child 0 of the snackbar view is cast to SnackbarContentLayout so the action button text
        // can be set to white.
        View findViewById2 = ((android.view.ViewGroup) top.getView()).getChildAt(0);
        ((SnackbarContentLayout) findViewById2).getActionView().setTextColor(Color.WHITE);
        top.show();
    }

    public final void startUpdate(AppUpdateInfo info, int type) {
        try {
            this.appUpdateManager.startUpdateFlowForResult(info, type, this.activity, this.delay);
            // Reached only when startUpdateFlowForResult returns normally; any Throwable skips
            // this line and is rethrown as it is.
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
