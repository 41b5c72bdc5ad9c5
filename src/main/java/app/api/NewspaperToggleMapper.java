/*
 * Maps each incoming Newspaper to the result of NewspaperRepository.toggleFavorite for a fixed
 * service and direction, so a stream of newspapers becomes toggle operations.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import app.catalog.Newspaper;
import io.reactivex.functions.Function;
import repository.NewspaperRepository;

public final class NewspaperToggleMapper implements Function {
    public final NewspaperRepository owner;
    public final Service service;
    public final boolean add;

    public NewspaperToggleMapper(NewspaperRepository owner, Service service, boolean add) {
        this.owner = owner;
        this.service = service;
        this.add = add;
    }

    @Override
    public final Object apply(Object item) {
        NewspaperRepository repository = this.owner;
        Service targetService = this.service;
        boolean isAdd = this.add;
        Newspaper target = (Newspaper)item;

        // The item must be a Newspaper; any other type fails the cast.
        return repository.toggleFavorite(targetService, target, isAdd);
    }
}
