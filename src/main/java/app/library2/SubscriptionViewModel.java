/*
 * Holds a subscription list, a loading flag and a service state as LiveData for a screen, and runs
 * background work whose results land back in those fields. refreshServiceBooks looks up the
 * service for serviceId, publishes a Loading resource and then observes the repository's
 * subscriptions on the main thread. subscribe sets the loading flag and runs a task for one
 * subscription off the main thread. On completion, ViewModelRunnable kind 0 removes that
 * subscription from the current list and clears the flag. Both methods add their observer to the
 * one CompositeDisposable this instance owns.
 */
package app.library2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import app.callbacks.UiTask;
import app.catalog.ActionCallback;
import app.connection.ErrorEvent;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.di3.PressReaderApp;
import app.events.MultiConsumer;
import app.events.ResultConsumer;
import app.subscription2.IxnoTorSubscription;
import app.subscriptions.SubscriptionRepository;

import io.reactivex.internal.observers.CallbackCompletableObserver;

import io.reactivex.internal.operators.completable.CompletableFromAction;

import java.util.List;

import jp.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class SubscriptionViewModel extends ViewModel {
    /**
     * Must be set before refreshServiceBooks, which passes it to the router to find the service;
     * nothing in this class assigns it.
     */
    public Long serviceId;
    public final ResourceProvider resourcesManager;
    /**
     * Resource wrapping the current list. The completion step of subscribe reads its data and
     * replaces it with a filtered copy, so the removal only shows once data has been loaded.
     */
    public final MutableLiveData<Resource<List<IxnoTorSubscription>>> subscriptions;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<ErrorEvent> serviceState;
    /**
     * Collects the Rx observers started by subscribe and refreshServiceBooks.
     */
    public final CompositeDisposable disposables;

    public SubscriptionViewModel(final ResourceProvider resourcesManager) {
        Intrinsics.f(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.subscriptions = new MutableLiveData<>();
        this.isLoading = new MutableLiveData<>();
        this.serviceState = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Shows loading, runs the task on Schedulers.io() and delivers the result on the AndroidSchedulers.mainThread()
     * scheduler.
     */
    public final void subscribe(final IxnoTorSubscription ixnoTorSubscription) {
        this.isLoading.setValue(Boolean.TRUE);
        final CompositeDisposable disposables = this.disposables;
        final UiTask uiTask = new UiTask(ixnoTorSubscription, 3);
        // CompletableFromAction runs the task only when subscribed, so nothing happens until the
        // observer is attached below.
        final Completable x = new CompletableFromAction(uiTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Kind 0 runs on the main thread because of observeOn, which lets it call setValue on the
        // LiveData fields directly.
        final ViewModelRunnable onComplete = new ViewModelRunnable(this, ixnoTorSubscription, 0);
        // The error consumer is built from this view model and the same subscription that the
        // completion action gets.
        final MultiConsumer onError = new MultiConsumer(this, ixnoTorSubscription, 2);
        final CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        x.subscribe(observer);
        disposables.add(observer);
    }

    public final void refreshServiceBooks() {
        final Service a = PressReaderApp.getInstance().getRouter().getService(this.serviceId);
        // With no service for serviceId the method returns before touching subscriptions, so the
        // list keeps its previous value and no Loading state is published.
        if (a == null) {
            return;
        }
        // A Loading resource with no data is published before the request starts, so observers see
        // the loading state first.
        this.subscriptions.setValue(new Resource.Loading<>(null, 3));
        final CompositeDisposable disposables = this.disposables;
        // Only observeOn is applied here, so the repository's Single decides which thread does the
        // fetch; results arrive on the main thread, where setValue is allowed.
        final Single u = SubscriptionRepository.observeSubscriptions().observeOn(AndroidSchedulers.mainThread());
        // The success callback receives the service that was looked up, along with this view
        // model.
        final ActionCallback onSuccess = new ActionCallback(a, this, 4);
        final ResultConsumer onError = new ResultConsumer(this, 12);
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        u.subscribe(observer);
        disposables.add(observer);
    }
}
