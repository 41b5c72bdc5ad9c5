package accounts;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import app.di3.PressReaderApp;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

/**
 * Dialog click handler that runs DeferredAction kind 0 for the given service off the main thread,
 * then refreshes the accounts page.
 */
public final class AccountLoadClickListener implements DialogInterface.OnClickListener {
    
    public final AccountsFragment owner;
    public final FragmentActivity activity;
    public final Service service;
    
    public AccountLoadClickListener(AccountsFragment owner, FragmentActivity activity, Service service) {
        this.owner = owner;
        this.activity = activity;
        this.service = service;
    }
    
    
    /**
     * Called when a dialog button is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *               of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountsFragment owner = this.owner;
        FragmentActivity activity = this.activity;
        Service service = this.service;
        AccountsFragment.Companion companion = AccountsFragment.Companion;
        jp.i_2.f(owner, "this$0");
        // If the fragment is finishing, the click is ignored and even the dialog stays open.
        if (!owner.isFinishing()) {
            dialog.dismiss();
            ProgressDialog dialog2 = ProgressDialog.show(activity, "", PressReaderApp.getInstance().applicationContext.getText(R.string.dlg_processing));
            CompositeDisposable disposables = owner.disposables;
        
            DeferredAction deferredAction = new DeferredAction(service, 0);
            // The action is subscribed on Schedulers.io() and observed on AndroidSchedulers.mainThread(), so
            // DialogTaskRunnable kind 0 runs after it to close dialog2 and refresh.
            final Completable disposable = new CompletableFromAction(deferredAction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                DialogTaskRunnable task = new DialogTaskRunnable(owner, dialog2, 0);
                CallbackCompletableObserver consumer = new CallbackCompletableObserver(task);
                disposable.subscribe(consumer);
                // The consumer is registered with the fragment's disposables so that it is dropped
                // along with the fragment.
                disposables.add(consumer);
        }
    }
}
