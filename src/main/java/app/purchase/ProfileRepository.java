/*
 * Loads the user profile through the "get-user-profile" request. It first consults ResponseCache
 * and only goes to the network on a miss or an expired entry. The caller's XmlParser decides the
 * result type. getUserInfo and getSparseProfile differ only in which parser they pass and in a
 * success callback.
 */
package app.purchase;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import app.cache.ResponseCache;
import app.connection.UserSocialProfile;
import purchase.GeneralPurchaseRequestHolder;
import app.quasalio.DqActivationRequest;
import app.quasalio.DqResponse;
import app.events.ResultConsumer;
import app.network.NetworkClient;
import registration.RegistrationField;
import app.registration.AccountStatusParser;
import app.registration.SettingsParser;
import app.registration.RegistrationConfigParser;
import app.registration.XmlParser;

import java.util.Date;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import jp.Intrinsics;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ProfileRepository {

    public final GeneralPurchaseRequestHolder dataSource;
    public final ResponseCache cacheSource;
    public final AccountStatusParser profileMapper;
    public final RegistrationConfigParser sparseMapper;

    public ProfileRepository(GeneralPurchaseRequestHolder dqDataSource, ResponseCache cacheDataSource,
                             AccountStatusParser mapperToProfile, RegistrationConfigParser mapperToSparseArray,
                             SettingsParser mapperUpdateCCData) {
        Intrinsics.f(dqDataSource, "dqDataSource");
        Intrinsics.f(cacheDataSource, "cacheDataSource");
        Intrinsics.f(mapperToProfile, "mapperToProfile");
        Intrinsics.f(mapperToSparseArray, "mapperToSparseArray");
        Intrinsics.f(mapperUpdateCCData, "mapperUpdateCCData");
        this.dataSource = dqDataSource;
        this.cacheSource = cacheDataSource;
        this.profileMapper = mapperToProfile;
        this.sparseMapper = mapperToSparseArray;
    }

    /**
     * skipCache only bypasses the cache read. getAdditInfo changes the request body, and the cache
     * key is computed from that request.
     */
    public final <T> Single<T> fetchProfile(Service service, boolean getAdditInfo, boolean skipCache, XmlParser<T> from) {

        DqActivationRequest dqRequest = new DqActivationRequest(service.getServerUrl(), "get-user-profile",
                getAdditInfo ? "<get-additional-info>1</get-additional-info>" : "");
        DqResponse fromCache = null;
        if (!skipCache) {
            ResponseCache cache = cacheSource;
            ResponseCache.CachedResponse entry = cache.responses.get(cache.key(dqRequest));
            if (entry != null) {
                // A positive expiry time in the past evicts the entry
                long expiresAt = entry.expiresAt;
                // An expiry of zero or less never evicts. For example, expiresAt = 0 keeps the
                // entry, while a positive time earlier than now removes it and falls through to
                // the network.
                if (expiresAt > 0L && expiresAt < new Date().getTime()) {
                    cache.responses.remove(cache.key(dqRequest));
                } else {
                    fromCache = entry.response;
                }
            }
            if (fromCache != null) {
                // On a hit, the cached reply and the parser go to k_2. SingleFromCallable defers
                // that work until subscription, and this path has no observeOn.
                com.appboy.k_2 k_ = new com.appboy.k_2(from, fromCache, 1);
                return new SingleFromCallable<>(k_);
            }
        }
        Single response = NetworkClient.sendRequest(dataSource.requestHelper, dqRequest);
        // The handler receives the original request along with the service and parser used to map
        // the network reply.
        ServiceResponseHandler handler = new ServiceResponseHandler(this, dqRequest, service, from);
        return new SingleMap<>(response, handler).observeOn(Schedulers.io());
    }

    public final Single<UserSocialProfile> getUserInfo(Service service, boolean force, boolean getAdditInfo) {
        Intrinsics.f(service, "service");

        // force is passed as skipCache. ResultConsumer runs with the parsed profile on success
        // only.
        return fetchProfile(service, getAdditInfo, force, profileMapper).doOnSuccess(new ResultConsumer(service, 16));
    }

    public final Single<SparseArray<RegistrationField>> getSparseProfile(Service service, boolean force, boolean getAdditInfo) {
        Intrinsics.f(service, "service");

        // Same path as getUserInfo, but parsed into a sparse array of registration fields and with
        // no success callback.
        return fetchProfile(service, getAdditInfo, force, sparseMapper);
    }
}
