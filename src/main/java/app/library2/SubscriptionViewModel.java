package app.library2;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.y0_2;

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

import do_.f_2;

import eo.g_2;

import java.util.List;

import jp.Intrinsics;

import so.Schedulers;

import vn.u_2;

public final class SubscriptionViewModel extends y0_2 {
    public Long serviceId;
    public final ResourceProvider resourcesManager;
    public final h0_2<Resource<List<IxnoTorSubscription>>> subscriptions;
    public final h0_2<Boolean> isLoading;
    public final h0_2<ErrorEvent> serviceState;
    public final yn.a_2 disposables;

    public SubscriptionViewModel(final ResourceProvider resourcesManager) {
        Intrinsics.f(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.subscriptions = new h0_2<>();
        this.isLoading = new h0_2<>();
        this.serviceState = new h0_2<>();
        this.disposables = new yn.a_2();
    }

    /**
     * Shows loading, runs the task on Schedulers.c and delivers the result on the xn.a_2
     * scheduler.
     */
    public final void subscribe(final IxnoTorSubscription ixnoTorSubscription) {
        this.isLoading.l(Boolean.TRUE);
        final yn.a_2 disposables = this.disposables;
        final UiTask uiTask = new UiTask(ixnoTorSubscription, 3);
        final vn.b_2 x = new g_2(uiTask).x(Schedulers.c).q(xn.a_2.a());
        // On completion the subscription is removed from the list by id and loading is cleared.
        final ViewModelRunnable onComplete = new ViewModelRunnable(this, ixnoTorSubscription, 0);
        final MultiConsumer onError = new MultiConsumer(this, ixnoTorSubscription, 2);
        final f_2 observer = new f_2(onError, onComplete);
        x.a(observer);
        // The observer is tracked in disposables so it can be released together with the other
        // work of this view model.
        disposables.a(observer);
    }

    /**
     * Does nothing when the router finds no service for serviceId, so no Loading state is
     * published in that case.
     */
    public final void refreshServiceBooks() {
        final Service a = PressReaderApp.getInstance().getRouter().a(this.serviceId);
        if (a == null) {
            return;
        }
        // Publishes a Loading resource with no data first, so observers see the refresh before
        // results arrive.
        this.subscriptions.l(new Resource.Loading<>(null, 3));
        final yn.a_2 disposables = this.disposables;
        final u_2 u = SubscriptionRepository.observeSubscriptions().u(xn.a_2.a());
        final ActionCallback onSuccess = new ActionCallback(a, this, 4);
        final ResultConsumer onError = new ResultConsumer(this, 12);
        final do_.g_2 observer = new do_.g_2<>(onSuccess, onError);
        u.d(observer);
        disposables.a(observer);
    }
}
