/*
 * A dialog's positive-button handler whose kind picks one of four actions, each run on the two
 * untyped payloads it was built with. Kind 0 cancels a user bundle product in the background
 * behind a progress indicator, kind 1 ends an order in progress, kind 2 opens the purchase flow
 * for an issue, and any other kind authorizes the device by URL. Kind 1 and the default share a
 * Holder flag: the first click sets it, so later clicks on the same holder do nothing while it
 * stays true.
 */
package accounts;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import app.api.CancelBundleTask;
import app.auth.DeviceAuthorizer;
import app.connection.Holder;
import app.connection.OrderHelper;
import app.progress.ProgressPresenter;
import app.syrenex.UserBundleProduct;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class PositiveButtonListener implements
        DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * The casts in onClick must match kind: for example, kind 2 needs an OrderHelper and a
     * GetIssuesResponse, or it throws ClassCastException.
     */
    public PositiveButtonListener(Object first, Object second, int kind) {
			this.kind = kind;
			this.first = first;
			this.second = second;
		}

    
		@Override
        public final void onClick(DialogInterface dialogInterface, int n) {
        switch(this.kind) {
			case 0: 
                {
				
					
				AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment)this.first;
				UserBundleProduct userBundleProduct = (UserBundleProduct)this.second;
				dialogInterface.dismiss();
				CompositeDisposable disposableBag = accountDetailsFragment.disposables;
				Service service = accountDetailsFragment.service;
				int n3 = userBundleProduct.userProductId;
				CancelBundleTask wrappedOnSubscribe =  new CancelBundleTask(n3, service);
				// CancelBundleTask runs on the io scheduler, and its completion or error is
				// delivered on the main thread, so the fragment can update views.
				Completable disposable = new CompletableFromAction(wrappedOnSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
				
				disposable = disposable.compose(new ProgressPresenter<>(accountDetailsFragment.getContext()));
				
				ItemClickHandler itemClickHandler = new ItemClickHandler(accountDetailsFragment, userBundleProduct, 0);
				
				// The first argument handles errors and the second runs on completion.
				CallbackCompletableObserver safeConsumer = new CallbackCompletableObserver(new ResultConsumer(accountDetailsFragment, 2), itemClickHandler);
				disposable.subscribe(safeConsumer);
				// Adding the observer to the fragment's bag lets the fragment dispose of it along
				// with its other subscriptions.
				disposableBag.add(safeConsumer);
				}
				break;
					
			case 1: {
				
				OrderHelper OrderHelper = (OrderHelper)this.first;
				Holder Holder = (Holder)this.second;
				// Unboxing throws NullPointerException if the holder's value is null.
				if(!(Boolean) Holder.value) {
					Holder.value = Boolean.TRUE;
					dialogInterface.dismiss();
					OrderHelper.orderInProgress = false;
					OrderHelper.notifyListener(false);
				}
			}
			break;
			case 2: {
				OrderHelper OrderHelper = (OrderHelper)this.first;
				GetIssuesResponse getIssuesResponse = (GetIssuesResponse)this.second;
				dialogInterface.dismiss();
				OrderHelper.showPurchaseFlowFor(getIssuesResponse);
			}
			break;
			// Every kind other than 0, 1 and 2 lands here.
			default: {
				
				DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer)this.first;
				Holder Holder = (Holder)this.second;
				if(!(Boolean) Holder.value) {
					Holder.value = Boolean.TRUE;
					 dialogInterface.dismiss();
					deviceAuthorizer.authorizeByUrl();
					
				}
			}
		}
       
    }
}
