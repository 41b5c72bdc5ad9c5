package app.api;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.bundles.BundleListener;
import app.bus.AppEventBus;
import app.connection.SubscriptionState;
import app.quasalio.QuasaLio;
import app.event.UserSubscriptionLoadedEvent;
import app.logging.Logger;
import app.rx.RxScheduler;
import io.reactivex.Single;
import app.rx.maybe.CallableMaybe;
import app.rx.maybe.FallbackMaybe;
import app.rx.maybe.JustMaybe;
import app.rx.maybe.MaybeAsSingle;
import app.rx.maybe.ScheduledMaybe;
import io.reactivex.internal.operators.single.SingleMap;
import app.schedulers.SchedulerPool;
import app.xml.ElementStartListener;

public final class SubscriptionStatus {
    /**
     * Blocking call that returns null on any failure. On success, the result is stored on the
     * service and an event is posted.
     */
    public static SubscriptionState loadSubscriptionStatus(final Service service) {
        final SubscriptionState state = new SubscriptionState();

        final ServiceRequest sr = new ServiceRequest("get-subscription-status", false);
        try {
            // Listeners are registered before the request is sent, so the response is parsed into
            // the state as it streams.
            sr.responseElement.getChild("account-status")
                    .setStartElementListener(new ElementStartListener(state, 3));
            sr.responseElement.getChild("bundles").getChild("bundle")
                    .setStartElementListener(new BundleListener(state, 2));

            sr.sendRequest(
                    service,
                    null,
                    3000,
                    30000
            );

            // A null service throws here, is caught, and gives null.
            service.subscriptionInfo = state;
            AppEventBus.instance.post(new UserSubscriptionLoadedEvent(service, state));
            return state;
        } catch (Throwable e) {
            Logger.report(e);
        }
        return null;
    }

    public static QuasaLio createSubscriptionObservable(final Service service) {
        final androidx.fragment.app.u_2 callable = new androidx.fragment.app.u_2(service, 9);
        final CallableMaybe maybe = new CallableMaybe<>(callable);
        final RxScheduler scheduler = SchedulerPool.background;
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The callable runs on the background scheduler when subscribed.
        return new ScheduledMaybe<>(maybe, scheduler);
    }

    public static Single<SubscriptionState> loadSubscriptionAsync(final Service service) {
        return Single
                .fromCallable(new SubscriptionLoader(service, 0))
                .subscribeOn(SchedulerPool.background);
    }

    /**
     * If the deferred lookup is empty, an empty SubscriptionState is used instead, so the single
     * always emits a value.
     */
    public static Single<Boolean> isSubscribed(final Service service) {
        final QuasaLio deferred = createSubscriptionObservable(service);
        final SubscriptionState state = new SubscriptionState();
        return new SingleMap<>(new MaybeAsSingle<>(new FallbackMaybe<>(deferred, new JustMaybe<>(state))), ResponseMapper2.GET_FILE_URL);
    }

    public final static class ProviderAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
