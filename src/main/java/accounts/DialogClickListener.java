/*
 * Dialog button handler with three behaviours picked by kind. Kind 0 and the fallback branch
 * delete the current account with a REST DELETE on "v1/accounts/current"; kind 1 reports an
 * issue-order failure at most once per Holder. On the delete paths the click dismisses the prompt
 * and shows a progress dialog. It then subscribes to a Completable that runs the DELETE and a
 * follow-up step on the io scheduler and delivers the outcome on the main thread. An error only
 * dismisses the progress dialog, and success runs a completion Action. The subscription goes into
 * the owner's CompositeDisposable, so clearing that container cancels it.
 */
package accounts;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.UiTask;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.di3.PressReaderApp;
import app.fragments2.MoreFragment;
import app.fragments2.DeferredAction;
import app.connection.Holder;
import app.connection.OrderHelper;

import java.util.Objects;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The three fields are untyped because their meaning depends on kind. For kind 0 they are an
     * AccountsFragment, a FragmentActivity and a Service. For kind 1 they are an OrderHelper, a
     * Holder of a Boolean and a GetIssuesResponse. Otherwise they are a MoreFragment, a
     * FragmentActivity and a Service.
     */
    public final Object owner;
    public final Object context;
    public final Object service;
    public final int kind;
    
    public DialogClickListener(Object owner, Object context, Object service, int kind) {
        this.owner = owner;
        this.context = context;
        this.service = service;
        this.kind = kind; // To distinguish between the several cases
    }
    
    
    /**
     * Called when a dialog button is clicked.
     *
     * @param dialogInterface the dialog that received the click
     * @param which           the button that was clicked (ex.
     *                        {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *                        of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.kind == 0) {
            AccountsFragment owner = (AccountsFragment) this.owner;
            FragmentActivity context = (FragmentActivity) this.context;
            Service service = (Service) this.service;
            AccountsFragment.Companion companion = AccountsFragment.Companion;
            jp.i_2.f(owner, "this$0");
            // When the fragment is finishing, nothing happens, and the prompt dialog is not
            // dismissed here either.
            if (!owner.isFinishing()) {
                dialogInterface.dismiss();
                ProgressDialog dialog = ProgressDialog.show(context, "", PressReaderApp.getInstance().applicationContext.getText(R.string.dlg_processing));
                
                // Turning the DELETE Single into a Completable drops its response value, so only
                // success or error matters to the chain.
                Single accountSingle = new RestRequest(service, "v1/accounts/current").delete();
                CompletableFromSingle deferred = new CompletableFromSingle<>(accountSingle);
                UiTask uiTask = new UiTask(service, 1);
                CompletableFromAction uiWrapper = new CompletableFromAction(uiTask);
                // The DELETE runs first and the UiTask step runs after it. Work is subscribed on
                // Schedulers.io() and results are observed on AndroidSchedulers.mainThread().
                final Completable disposable = new CompletableAndThenCompletable(deferred, uiWrapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    
                DialogTaskRunnable authorizationTask = new DialogTaskRunnable(owner, dialog, 0);
                // On success, DialogTaskRunnable kind 0 runs. Unless the fragment is finishing, it
                // dismisses the progress dialog if it is still showing and calls
                // onAccountUpdated(). An error only dismisses the dialog, with no refresh.
                CallbackCompletableObserver consumer = new CallbackCompletableObserver(error -> dialog.dismiss(), authorizationTask);
                disposable.subscribe(consumer);
                owner.disposables.add(consumer);
            }
            
    
        }
        else if (this.kind == 1) {
           
            // The Holder's Boolean acts as a once-only latch. The first click sets it to TRUE,
            // dismisses the dialog, calls notifyListener(false) and forwards the response to
            // onIssuesFailed when a responseListener is set. Later clicks with the same Holder do
            // nothing, not even dismiss. The value must be a non-null Boolean, or unboxing throws.
            OrderHelper owner = (OrderHelper) this.owner;
            Holder action = (Holder) this.context;
            GetIssuesResponse issueResponses = (GetIssuesResponse) this.service;
            Objects.requireNonNull(owner);
            
            if (!((Boolean) action.value).booleanValue()) {
                action.value = Boolean.TRUE;
                dialogInterface.dismiss();
                owner.notifyListener(false);
                OrderHelper.ResponseListener responseListener = owner.responseListener;
                if (responseListener != null) {
                    responseListener.onIssuesFailed(issueResponses);
                }
            }
            
    
        }
        else {
            // Every kind other than 0 and 1 lands here and repeats the account DELETE flow for a
            // MoreFragment, with the same finishing guard.
            MoreFragment owner = (MoreFragment) this.owner;
            FragmentActivity context = (FragmentActivity) this.context;
            Service service = (Service) this.service;
            int defaultValue = MoreFragment.DEFAULT_VALUE;
            jp.i_2.f(owner, "this$0");
            if (!owner.isFinishing()) {
                dialogInterface.dismiss();
                ProgressDialog dialog = ProgressDialog.show(context, "", PressReaderApp.getInstance().applicationContext.getText(R.string.dlg_processing));
                final CompositeDisposable disposables = owner.disposables;
    
                Single accountSingle = new RestRequest(service, "v1/accounts/current").delete();
                CompletableFromSingle deferred = new CompletableFromSingle<>(accountSingle);
                // This is the same DELETE chain as kind 0, but with ServiceActionRunnable kind 3
                // as the follow-up step and DeferredAction kind 0 as the completion handler.
                ServiceActionRunnable action = new ServiceActionRunnable(service, 3);
                CompletableFromAction uiWrapper = new CompletableFromAction(action);
                final Completable disposable = new CompletableAndThenCompletable(deferred, uiWrapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    
                // This DeferredAction comes from the single-type import of app.fragments2. That
                // import shadows accounts.DeferredAction from this package, which is why the
                // constructor takes owner, dialog and kind.
                DeferredAction dismissAction = new DeferredAction(owner, dialog, 0);
                CallbackCompletableObserver consumer = new CallbackCompletableObserver(error -> dialog.dismiss(), dismissAction);
                disposable.subscribe(consumer);
                disposables.add(consumer);
            }
        }
    }
}
