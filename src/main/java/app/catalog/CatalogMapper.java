/*
 * Turns a list of catalog items into their latest issues through the CatalogUpdater, as an RxJava
 * function: kind 0 zips the original list with the fetched issues and merges them through an
 * ActivityCallback of kind 5, and any other kind returns the fetch alone.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.presenter.ActivityCallback;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class CatalogMapper implements Function {
    // Selects which of the bundled callbacks apply() runs.
    public final int kind;
    public final CatalogUpdater catalog;

    @Override
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0:
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) t;
                // Single.just keeps the input list available, so the combiner receives both the
                // list and its fetched issues.
                return Single.zip(Single.just(list), catalogUpdater.fetchLatestIssues(list), new ActivityCallback(catalogUpdater, 5));
            default:
                return this.catalog.fetchLatestIssues((List) t);
        }
    }

    public CatalogMapper(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }
}
