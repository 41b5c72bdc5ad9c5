/*
 * Works as a Consumer with two modes, fixed by the constructor used. Kind 0 marks the incoming
 * newspaper as favourite for a service and posts a change event. Kind 1 writes an incoming JSON
 * page to the collection cache only when the flag marks the first page. owner and argument are
 * cast to the types that constructor stored.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import app.catalog.Newspaper;
import app.event.PublicationFavoriteChangedEvent;
import app.newspapers.query.NewspaperQueries;
import app.offline.CollectionCache;
import bus.EventBus;
import io.reactivex.functions.Consumer;
import repository.NewspaperRepository;

import java.io.IOException;

public final class ConsumerTask implements Consumer {
    public final Object argument;
    public final Object owner;
    public final boolean flag;
    public final int kind;

    public ConsumerTask(NewspaperRepository owner, Service service) {
        kind = 0;
        this.owner = owner;
        this.argument = service;
        // This mode always stores true as the favourite flag.
        flag = true;
    }

    public ConsumerTask(CollectionCache owner, boolean flag, String argument) {
        kind = 1;
        this.owner = owner;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final void accept(Object item) throws IOException {
        switch(kind) {
            case 0:
                NewspaperRepository newspapers = ((NewspaperRepository) owner);
                Service service = (Service) argument;
                boolean favorite = this.flag;
                Newspaper newspaper = (Newspaper) item;

                // Stored before the event is posted, so listeners read the new flag.
                newspapers.queries.setFavorite(newspaper.cid, service, favorite);
                EventBus eventBus = EventBus.bus;
                eventBus.post(new PublicationFavoriteChangedEvent(newspaper));
                break;
            default:
                CollectionCache cache = (CollectionCache) owner;
                boolean isFirstPage = this.flag;
                String cid = (String) argument;
                JsonElement element = (JsonElement) item;

                // Pages after the first are not written to the cache file.
                if(isFirstPage) {
                    cache.writeCacheFile(element, cid);
                }
                break;
        }

    }
}
