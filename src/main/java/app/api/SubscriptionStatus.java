/*
 * Loads a service's subscription state with the get-subscription-status request.
 * loadSubscriptionStatus attaches parse listeners, sends, stores the state on the service and
 * posts an event. loadSubscriptionAsync runs that on the io scheduler, and isSubscribed maps a
 * deferred io-thread lookup to a Boolean.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.article.parser.AttributeStartListener;
import bus.EventBus;
import app.connection.SubscriptionState;
import io.reactivex.Maybe;
import app.event.UserSubscriptionLoadedEvent;
import logging.Logger;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty;
import io.reactivex.internal.operators.maybe.MaybeJust;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import app.xml.ElementStartListener;

public final class SubscriptionStatus {
    public static SubscriptionState loadSubscriptionStatus(final Service service) {
        final SubscriptionState state = new SubscriptionState();

        final ServiceRequest sr = new ServiceRequest("get-subscription-status", false);
        try {
            // Listeners must be attached before sending. The account-status element and each
            // bundle element write into the same state object.
            sr.responseElement.getChild("account-status")
                    .setStartElementListener(new ElementStartListener(state, 3));
            sr.responseElement.getChild("bundles").getChild("bundle")
                    .setStartElementListener(new AttributeStartListener(state, 2));

            // Uses 3000 and 30000 as the two timeouts and blocks the calling thread until the
            // reply is handled.
            sr.sendRequest(
                    service,
                    null,
                    3000,
                    30000
            );

            // Reached only if the send does not throw. On any failure the error is reported and
            // null returned, the service keeps its previous subscriptionInfo, and no event is
            // posted.
            service.subscriptionInfo = state;
            EventBus.instance.post(new UserSubscriptionLoadedEvent(service, state));
            return state;
        } catch (Throwable e) {
            Logger.report(e);
        }
        return null;
    }

    public static Maybe createSubscriptionObservable(final Service service) {
        final androidx.fragment.app.u_2 callable = new androidx.fragment.app.u_2(service, 9);
        final MaybeFromCallable maybe = new MaybeFromCallable<>(callable);
        final Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new MaybeSubscribeOn<>(maybe, scheduler);
    }

    public static Single<SubscriptionState> loadSubscriptionAsync(final Service service) {
        return Single
                .fromCallable(new SubscriptionLoader(service, 0))
                .subscribeOn(Schedulers.io());
    }

    public static Single<Boolean> isSubscribed(final Service service) {
        final Maybe deferred = createSubscriptionObservable(service);
        final SubscriptionState state = new SubscriptionState();
        // If the Maybe ends empty, a fresh default SubscriptionState stands in, so the Single
        // always has a state to map. Errors from the Maybe still propagate.
        return new SingleMap<>(new MaybeToSingle<>(new MaybeSwitchIfEmpty<>(deferred, new MaybeJust<>(state)), null), ResponseMapper2.GET_FILE_URL);
    }

    public final static class ProviderAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
