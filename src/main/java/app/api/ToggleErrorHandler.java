/*
 * Handles errors from a favourite toggle. It writes back the opposite of the attempted state for
 * the captured newspaper and service, then posts a change event so listeners see the restored
 * state.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import app.catalog.Newspaper;
import app.event.PublicationFavoriteChangedEvent;
import app.newspapers.query.NewspaperQueries;
import bus.EventBus;
import io.reactivex.functions.Consumer;
import repository.NewspaperRepository;

public final class ToggleErrorHandler implements Consumer {
    public final NewspaperRepository owner;
    public final Newspaper newspaper;
    public final Service service;
    public final boolean add;

    public ToggleErrorHandler(NewspaperRepository owner, Newspaper newspaper, Service service, boolean add) {
        this.owner = owner;
        this.newspaper = newspaper;
        this.service = service;
        this.add = add;
    }

    @Override
    public final void accept(Object item) {
        NewspaperRepository repository = this.owner;
        Newspaper target = this.newspaper;
        Service targetService = this.service;
        boolean isAdd = this.add;

        // Roll the favourite state back after a failed update
        repository.queries.setFavorite(target.cid, targetService, !isAdd);
        EventBus eventBus = EventBus.bus;
        // Posted after the write, so handlers read the restored flag.
        eventBus.post(new PublicationFavoriteChangedEvent(target));
    }
}
