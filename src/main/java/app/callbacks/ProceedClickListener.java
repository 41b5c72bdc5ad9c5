/*
 * Handles a dialog confirm click in one of two ways, selected by kind. The three Object fields are
 * cast to different types per kind, so the constructor arguments must match the kind. Kind 0 is
 * the proceed button of the mobile-data prompt from SessionActivity.runOrPromptWifi: it saves the
 * checkbox as the Wi-Fi-only preference, marks the issue as loading and runs the deferred task.
 * Every other kind runs a service call on the io scheduler behind a progress dialog and hands the
 * completion to DeferredTask on the main thread.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import accounts.RunnableDispatcher;
import app.authorization.ui.DeferredTask;
import bus.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.fragments2.MoreFragment;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import app.di3.PressReaderApp;
import app.settings2.ReaderSettings;
import app.flow.ReaderModule;
import io.reactivex.internal.operators.completable.CompletableFromAction;

public final class ProceedClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object view;
    public final Object owner;
    public final Object service;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                CheckBox checkBox = (CheckBox) this.view;
                Issue issue = (Issue) this.owner;
                Runnable runnable = (Runnable) this.service;
                boolean isChecked = checkBox.isChecked();
                boolean isDataAccessWifi = PressReaderApp.getInstance().getServerConfig().isDataAccessWifi();
                // Computed before the preference is written. For example, a ticked checkbox while
                // the stored value was false gives true and posts the library-changed event below;
                // an unchanged value posts nothing.
                boolean changed = isChecked != isDataAccessWifi;
                ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
                ReaderModule.putBoolean(serverConfig.prefs, "data_access_wifi", checkBox.isChecked());
                // Setting isLoading keeps runOrPromptWifi from prompting again for this issue and
                // stops the cancel listener from marking it read.
                issue.isLoading = true;
                if (changed) {
                    EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
                }
                if (runnable != null) {
                    try {
                        runnable.run();
                        return;
                    } catch (Throwable th) {
                        Logger.log(th);
                        PressReaderApp.getInstance().sessionProvider.recordException(th);
                        return;
                    }
                }
                return;
            default:
                MoreFragment moreFragment = (MoreFragment) this.view;
                FragmentActivity activity = (FragmentActivity) this.owner;
                Service service = (Service) this.service;
                // A finishing fragment gets no progress dialog and no work.
                if (!moreFragment.isFinishing()) {
                    dialog.dismiss();
                    ProgressDialog show = ProgressDialog.show(activity, "", PressReaderApp.getInstance().applicationContext.getText(R.string.dlg_processing));
                    CompositeDisposable disposableBag = moreFragment.disposables;
                    RunnableDispatcher runnableDispatcher = new RunnableDispatcher(service, 5);
                    Completable operation = new CompletableFromAction(runnableDispatcher).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    CallbackCompletableObserver observer = new CallbackCompletableObserver(new DeferredTask(moreFragment, show, 2));
                    operation.subscribe(observer);
                    // Adding the observer to the fragment's disposables lets the fragment cancel
                    // the pending callback when it clears them.
                    disposableBag.add(observer);
                    return;
                }
                return;
        }
    }

    public ProceedClickListener(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.view = obj;
        this.owner = obj2;
        this.service = obj3;
    }
}
