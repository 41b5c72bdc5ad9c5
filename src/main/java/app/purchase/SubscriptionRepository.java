/*
 * Provides each service's subscription list and caches the resulting Single in cacheSource by
 * service id until a forced refresh. A fetch is skipped entirely when the subscriptions-list
 * feature flag is off. Unless the app mode skips it, a trial-eligibility request runs first and
 * the list is fetched after it through CallbackDispatcher. That chain is wrapped in SingleCache so
 * it is shared. getSubscriptions decides caching, and fetchSubscriptions builds the actual
 * request.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.api.TrialEligibilityChecker;
import re.SubscriptionsCacheDataSource;
import purchase.PurchaseRequestHolder;
import app.quasalio.DqActivationRequest;
import app.events.MultiConsumer;
import app.issue2.TaskCallback;
import app.network.NetworkClient;
import app.registration.EntityParser;
import app.settings2.AppConfig;
import catalog.loader.CallbackDispatcher;

import java.util.List;

import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;

import jp.Intrinsics;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleCache;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.EmptyList;

public final class SubscriptionRepository {

    public final PurchaseRequestHolder dataSource;
    public final SubscriptionsCacheDataSource cacheSource;
    public final TrialEligibilityChecker trialEligibility;
    public final EntityParser mapper;
    public final AppConfig appConfig;

    public SubscriptionRepository(PurchaseRequestHolder dqDataSource, SubscriptionsCacheDataSource cacheDataSource,
                                  TrialEligibilityChecker trialEligibilityService, EntityParser mapper,
                                  AppConfig appConfiguration) {
        Intrinsics.f(dqDataSource, "dqDataSource");
        Intrinsics.f(cacheDataSource, "cacheDataSource");
        Intrinsics.f(trialEligibilityService, "trialEligibilityService");
        Intrinsics.f(mapper, "mapper");
        Intrinsics.f(appConfiguration, "appConfiguration");
        this.dataSource = dqDataSource;
        this.cacheSource = cacheDataSource;
        this.trialEligibility = trialEligibilityService;
        this.mapper = mapper;
        this.appConfig = appConfiguration;
    }

    /**
     * When the subscriptions-list feature flag is off, no request is made and a ready result
     * holding EmptyList.INSTANCE is returned.
     */
    public final Single<List<Subscription>> fetchSubscriptions(Service service, String promocode) {
        Single result;
        if (appConfig.featureFlags.subscriptionsListEnabled) {
            PurchaseRequestHolder source = dataSource;
            // A null or empty promocode sends an empty parameter string; otherwise the fragment
            // comes from c_2.b.
            String params = promocode != null && promocode.length() > 0
                    ? android.support.v4.media.c_2.b("<promocode>", promocode, "</promocode>") : "";
            DqActivationRequest request = new DqActivationRequest(service.getServerUrl(), "get-subscriptions-list", params);
            Single response = NetworkClient.sendRequest(source.requestHelper, request);
            TaskCallback callback = new TaskCallback(this, 2);
            // TaskCallback maps the raw reply on the io scheduler. The returned Single is cold, so
            // every subscriber sends its own request.
            result = new SingleMap<>(response, callback).observeOn(Schedulers.io());
        } else {
            result = Single.just(EmptyList.INSTANCE);
        }
        return result;
    }

    public final Single<List<Subscription>> getSubscriptions(Service service, boolean force) {
        // A stored Single is returned as is unless force is true; force always rebuilds and
        // replaces it.
        Single subscriptions = cacheSource.subscriptions.get(service.serviceId);
        if (subscriptions == null || force) {
            if (appConfig.appMode.skipTrialCheck) {
                // On this path the cold Single from fetchSubscriptions is cached, so later callers
                // re-run the request on each subscription.
                subscriptions = fetchSubscriptions(service, null);
            } else {
                Single eligibility = trialEligibility.requestEligibility(service);
                CallbackDispatcher dispatcher = new CallbackDispatcher(this, service, 1);
                SingleFlatMap afterEligibility = new SingleFlatMap<>(eligibility, dispatcher);
                MultiConsumer consumer = new MultiConsumer(this, service, 4);
                // MultiConsumer sees errors from both the eligibility request and the follow-up
                // fetch.
                SingleDoOnError withConsumer = new SingleDoOnError<>(afterEligibility, consumer);
                // The whole chain is wrapped in a SingleCache before being cached, and that wrapped
                // stream is what later callers reuse.
                subscriptions = new SingleCache<>(withConsumer);
            }
            // Overwrites any earlier entry for this service id.
            cacheSource.subscriptions.put(service.serviceId, subscriptions);
        }
        return subscriptions;
    }
}
