/*
 * Applies a favourite toggle locally. It records an analytics event chosen by direction, stores
 * the new favourite flag for the newspaper and service, announces the change on the event bus and
 * returns Unit.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import app.analytics2.CompositeAnalyticsTracker;
import app.catalog.Newspaper;
import app.event.PublicationFavoriteChangedEvent;
import app.newspapers.query.NewspaperQueries;
import bus.EventBus;
import repository.NewspaperRepository;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class ToggleNewspaperTask implements Callable {
    public final Service service;
    public final Newspaper newspaper;
    public final NewspaperRepository owner;
    public final boolean add;

    public ToggleNewspaperTask(boolean add, NewspaperRepository owner, Newspaper newspaper, Service service) {
        this.add = add;
        this.owner = owner;
        this.newspaper = newspaper;
        this.service = service;
    }

    @Override
    public final Object call() {
        boolean isAdd = this.add;
        NewspaperRepository repository = this.owner;
        Newspaper target = this.newspaper;
        Service targetService = this.service;

        // Adding calls trackIssueDownload and removing calls trackIssueRead.
        if (isAdd) {
            repository.analytics.trackIssueDownload(target);
        } else {
            repository.analytics.trackIssueRead(target);
        }

        // Written before the event is posted, so subscribers see the new value; ToggleErrorHandler
        // reverses this same write using the negated add flag.
        repository.queries.setFavorite(target.cid, targetService, isAdd);
        EventBus eventBus = EventBus.bus;
        eventBus.post(new PublicationFavoriteChangedEvent(target));
        return Unit.INSTANCE;
    }

}
