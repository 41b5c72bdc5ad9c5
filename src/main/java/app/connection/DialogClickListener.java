/*
 * Dialog button handler whose kind decides what target and data hold and what a click does. Kind 0
 * retries an order from an OrderHelper and Holder. Kind 1 starts background log gathering for a
 * Context, optionally tracked in a CompositeDisposable. Any other kind applies a storage location
 * picked from a StorageAdapter list to a SettingsFragment, asking first when the library has
 * content.
 */
package app.connection;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.ledevoirandroid.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Objects;

import app.observers.MultiActionClickListener;
import adapter.StorageAdapter;
import app.talverex.ItemMapper;
import app.dates.DateFormats;
import app.library3.ActionConsumer;
import devicemanagement.ActionClickListener;
import app.logging.LogArchiveTask;
import app.settings.SettingsFragment;
import app.storage.StorageFileInfo;
import transform.LogFunctions;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Its type depends on kind: OrderHelper, Context or StorageAdapter.
     */
    public final Object target;
    /**
     * Holder, CompositeDisposable (may be null) or SettingsFragment, matching target.
     */
    public final Object data;

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.kind) {
            case 0: {
                OrderHelper localOrderHelper = (OrderHelper) this.target;
                Holder localHolder = (Holder) this.data;
                Objects.requireNonNull(localOrderHelper);
                // The holder is shared with the dialog's Cancel button, so only the first click
                // acts; it is marked even when the activity is finishing.
                if (!((Boolean) localHolder.value).booleanValue()) {
                    localHolder.value = Boolean.TRUE;
                    if (!localOrderHelper.activity.isFinishing()) {
                        paramDialogInterface.dismiss();
                        // orderInProgress is cleared before startOrdering runs again.
                        localOrderHelper.orderInProgress = false;
                        localOrderHelper.startOrdering();
                    }
                }
                return;
            }
            case 1: {
                Context localContext = (Context) this.target;
                CompositeDisposable disposables = (CompositeDisposable) this.data;
                // The toast shows immediately; the archive is built later, off the main thread.
                Toast.makeText(localContext, localContext.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
                LogArchiveTask collector = LogArchiveTask.instance;
                // Wraps LogArchiveTask.instance as a Callable, so nothing runs until subscribe
                // below.
                Single source = new SingleFromCallable<>(collector);
                // loads the shared date formats
                SimpleDateFormat dateFormat = DateFormats.DEFAULT;
                Scheduler scheduler = Schedulers.io();
                // Collection and preparation both run on the same scheduler; only the result is
                // delivered on the main thread before the toast callbacks run.
                Single subscribedSource = source.subscribeOn(scheduler);
                LogFunctions prepareLogs = LogFunctions.PREPARE_LOGS;
                // PREPARE_LOGS flat-maps the collected result into a second Single; the final
                // value or error is delivered on the main thread.
                Single result = new SingleFlatMap<>(subscribedSource, prepareLogs).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
                ActionConsumer onSuccess = new ActionConsumer(localContext, 8);
                // Success goes to ActionConsumer with code 8, errors to ItemMapper with code 7.
                ItemMapper onError = new ItemMapper(localContext, 7);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                result.subscribe(observer);
                // Adding the observer lets the owner of disposables cancel the work by clearing
                // it; with null, the subscription is tracked nowhere.
                if (disposables != null) {
                    disposables.add(observer);
                }
                paramDialogInterface.dismiss();
                return;
            }
            default: {
                StorageAdapter fileAdapter = (StorageAdapter) target;
                SettingsFragment storageFragment = (SettingsFragment) data;
                SettingsFragment.Companion companion = SettingsFragment.Companion;
                paramDialogInterface.dismiss();
                // paramInt is used as the position of the picked row in the adapter.
                Object item = fileAdapter.getItem(paramInt).tag;
                if (item instanceof StorageFileInfo) {
                    StorageFileInfo info = (StorageFileInfo) item;
                    // A flagged entry yields a null file, which is passed on as the path.
                    File file = info.flagged ? null : info.file;
                    // With content in the library the user must confirm moving files; with an
                    // empty library the path is applied directly.
                    if (!storageFragment.getViewModel().settingsRepository.isLibraryEmpty()) {
                        FragmentActivity fragmentActivity = storageFragment.getActivity();
                        // A detached fragment has no activity, so the click does nothing further.
                        if (fragmentActivity == null) {
                            return;
                        }

                        // The message is the move question, a newline, then the entry's title.
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append(storageFragment.getString(R.string.do_you_want_move_files));
                        messageBuilder.append("\n");
                        messageBuilder.append(info.title);
                        String message = messageBuilder.toString();
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.data_storage_path);
                        builder.setMessage(message);
                        // Yes maps to ActionClickListener kind 1 and No to
                        // MultiActionClickListener kind 5, each given the same file.
                        builder.setPositiveButton(R.string.btn_yes, new ActionClickListener(storageFragment, file, 1));
                        builder.setNegativeButton(R.string.btn_no, new MultiActionClickListener(storageFragment, file, 5));
                        builder.create().show();
                        return;
                    }
                    // Sets the path first, then refreshes the summary that shows it.
                    storageFragment.getViewModel().setStoragePath(file);
                    storageFragment.updateStoragePathSummary();
                }
                return;
            }
        }
    }

    public DialogClickListener(Object arg, Object arg1, int kind) {
        this.kind = kind;
        this.target = arg;
        this.data = arg1;
    }
}
