/*
 * Catalog source that combines two onboarding loads with zip, one given the string argument and
 * one given the service, then turns the combined result into a Completable together with the
 * service. If either load fails, zip fails and the Completable completes with that error.
 */
package onboarding2;

import com.evsanor.pressreader.android.core.Service;

import catalog.loader.CatalogSource;
import catalog.loader.MergeStrategy;

import onboardingapi.OnboardingApi;

import app.flow.ReactiveHandler;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class StrategyLoader implements CatalogSource {
    public final MergeStrategy strategy;

    public StrategyLoader(MergeStrategy mergeStrategy) {
        Intrinsics.checkNotNullParameter(mergeStrategy, "strategy");
        this.strategy = mergeStrategy;
    }

    @Override // catalog.loader.CatalogSource
    public final Completable loadCatalog(String str, Service service) {
        return Single.zip(OnboardingApi.load(new OnboardingApi(), null, str, 1), OnboardingApi.load(new OnboardingApi(), service, null, 2), new androidx.fragment.app.u_2(this, 12)).flatMapCompletable(new ReactiveHandler(service, 5));
    }
}
