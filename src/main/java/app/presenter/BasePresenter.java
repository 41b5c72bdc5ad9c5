/*
 * Loads the user's account info for a UserScreen, on top of the IssueCursorLoader base. load
 * either replays the cached userInfo or fetches it from AccountApi through the service. In both
 * cases delivery happens on the main thread to one observer, which is registered in the inherited
 * disposables. showError reports a failure as a long toast with the throwable's message and can be
 * overridden.
 */
package app.presenter;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.api.AccountApi;
import app.dispatch.EventDispatcher;
import app.ui.UserScreen;

import kotlin.jvm.internal.Intrinsics;

import base.IssueCursorLoader;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter extends IssueCursorLoader {

    public final Service service;
    public UserScreen view;
    public UserInfo userInfo;

    public BasePresenter(final Service service,
                         final UserScreen view,
                         UserInfo userInfo) {
        super(10);
        Intrinsics.checkNotNullParameter(view, "view");
        this.service = service;
        this.view = view;
        this.userInfo = userInfo;
    }

    /**
     * With a cached userInfo and no forceLoad, the cached value is replayed without showing
     * loading. Otherwise the loading state is shown and a fresh fetch starts. A null userInfo
     * always takes the fetch path.
     */
    public final void load(boolean forceLoad) {
        final ConsumerSingleObserver<UserInfo> observer = new ConsumerSingleObserver<>(
                new EventDispatcher(this, 5),
                new ActivityCallback(this, 0));

        if (userInfo != null && !forceLoad) {
            Single.just(userInfo).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            view.showLoading();
            AccountApi.getUserInfo(service).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
        }

        // The observer is added to disposables so that its subscription is disposed together with
        // this loader's other work.
        disposables.add(observer);
    }

    public void showError(final Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Toast.makeText(view.getContext(), throwable.getMessage(), Toast.LENGTH_LONG)
                .show();
    }
}
