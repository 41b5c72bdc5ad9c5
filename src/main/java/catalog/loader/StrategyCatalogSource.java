package catalog.loader;

import com.evsanor.pressreader.android.core.Service;

import app.catalogapi.CatalogFetcher;
import app.di3.PressReaderApp;
import app.dispatch.EventDispatcher;

import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

import kotlin.jvm.internal.Intrinsics;

import app.dispatch2.CallbackDispatcher;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads catalog content using the given merge strategy.
 */
public final class StrategyCatalogSource implements CatalogSource {

    /**
     * Strategy used when merging catalog content.
     */
    public final MergeStrategy strategy;

    /**
     * Creates new instance of catalog provider
     */
    public StrategyCatalogSource(MergeStrategy strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public final Completable loadCatalog(String locationId, Service service) {
        // Combines the active service's catalog for locationId with the target service's full
        // catalog through CallbackDispatcher 3, which applies the merge strategy.
        Single bundle = Single.zip(new CatalogFetcher(4).fetch(PressReaderApp.getInstance().getRouter().getDefaultService(), locationId),
                new CatalogFetcher(4).fetch(service, null), new CallbackDispatcher(this, service, 3));

        EventDispatcher mapper = new EventDispatcher(service, 1);

        // Runs on the Schedulers.computation() scheduler.
        return new SingleFlatMapCompletable(bundle, mapper).subscribeOn(Schedulers.computation());
    }
}
