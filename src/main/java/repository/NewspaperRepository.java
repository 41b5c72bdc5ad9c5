/*
 * A thin facade over NewspaperQueries, plus a favourite toggle built from two task objects.
 * Look-ups delegate directly, while the toggle is a lazy Completable, so nothing runs until it is
 * subscribed.
 */
package repository;

import com.evsanor.pressreader.android.core.Service;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.ToggleErrorHandler;
import app.api.ToggleNewspaperTask;
import app.catalog.Newspaper;
import app.connection.Maybe;
import app.newspapers.query.NewspaperQueries;
import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The catalog's titles as the screens use them: look-ups by cid and the favourite toggle, which is
 * stored locally and undone when it fails.
 */
public final class NewspaperRepository {
    public final NewspaperQueries queries;
    public final CompositeAnalyticsTracker analytics;

    public NewspaperRepository(NewspaperQueries queries, CompositeAnalyticsTracker analytics) {
        this.queries = queries;
        this.analytics = analytics;
    }

    /**
     * Returns the title directly, unlike findByCid, whose result arrives only through a
     * subscription.
     */
    public final Newspaper find(Service service, String cid) {
        return queries.findByCid(service, cid);
    }

    public final Single<Maybe<Newspaper>> findByCid(String cid) {
        return queries.observeFind(cid);
    }

    /**
     * The handler gets the same repository, title, service and flag as the task, so it can reverse
     * the change. doOnError does not swallow the error, so it still reaches the subscriber.
     */
    public final Completable toggleFavorite(Service service, Newspaper newspaper, boolean add) {
        return Completable.fromCallable(new ToggleNewspaperTask(add, this, newspaper, service))
                .doOnError(new ToggleErrorHandler(this, newspaper, service, add));
    }
}
