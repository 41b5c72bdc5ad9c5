/*
 * ViewModel exposing a readiness flag derived from the loading, refreshing and error subjects of
 * the shared ScreenState instance. The constructor seeds readyState from isReady, then subscribes
 * to all three subjects on the Android main thread, passing each emission to a consumer built with
 * this view model and a number. All three subscriptions go into one CompositeDisposable, which
 * onCleared disposes.
 */
package app.status;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import app.flow.ReactiveHandler;
import app.payment.ActionConsumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import state.ScreenState;
import app.connection.Holder;

public final class StatusViewModel extends ViewModel {
    public final MutableLiveData<Boolean> readyState;
    public final CompositeDisposable disposables;

    public StatusViewModel() {
        super();
        this.readyState = new MutableLiveData<Boolean>();
        this.disposables = new CompositeDisposable();
        // LiveData setValue must run on the main thread, so this view model has to be constructed
        // there.
        this.readyState.setValue(this.isReady());
        ScreenState.Defaults companion = ScreenState.placeholder;
        ScreenState screenState = ScreenState.instance;
        // observeOn moves delivery to the main thread, where the consumers can update LiveData.
        this.disposables.add(screenState.loadingSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(this, 12)));
        this.disposables.add(screenState.refreshingSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new com.appboy.ui.inappmessage.a_2(this, 17)));
        this.disposables.add(screenState.errorSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ReactiveHandler(this, 11)));
        ScreenState current = ScreenState.instance;
        Boolean refreshing = current.refreshingSubject.getValue();
        // A subject that has no value yet counts as false.
        boolean isRefreshing = refreshing == null ? Boolean.FALSE : refreshing;
        Boolean loading = current.loadingSubject.getValue();
        boolean isLoading = loading == null ? Boolean.FALSE : loading;
        if (!isRefreshing && !isLoading) {
            Objects.requireNonNull(ScreenState.instance);
        }
    }

    // Ready while loading, or when neither refreshing nor failed.
    public final boolean isReady() {
        ScreenState.Defaults companion = ScreenState.placeholder;
        ScreenState screenState = ScreenState.instance;
        Boolean refreshing = screenState.refreshingSubject.getValue();
        boolean isRefreshing = refreshing == null ? Boolean.FALSE : refreshing;
        Boolean loading = screenState.loadingSubject.getValue();
        boolean isLoading = loading == null ? Boolean.FALSE : loading;
        Holder errorBox = screenState.errorSubject.getValue();
        // The error subject holds a Holder wrapper; a missing Holder or a null value inside it
        // both count as no error.
        Throwable error = errorBox != null ? (Throwable) errorBox.value : null;
        // && binds tighter than ||, so loading true always gives true. For example, not loading,
        // not refreshing and an error present gives false.
        return isLoading || !isRefreshing && error == null;
    }

    @Override
    public final void onCleared() {
        // Stops all three subject subscriptions made in the constructor.
        this.disposables.dispose();
    }
}
