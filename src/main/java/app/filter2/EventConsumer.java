/*
 * Routes a bus event to a PublicationsHubViewModel; the selector chosen at construction picks the
 * action.
 */
package app.filter2;

import app.event.CatalogHolder;
import app.event.ResourceUrlUpdatedEvent;
import io.reactivex.functions.Consumer;

public final class EventConsumer implements Consumer {
    public final int selector;
    public final PublicationsHubViewModel target;

    public EventConsumer(PublicationsHubViewModel publicationsHubViewModel, int i) {
        this.selector = i;
        this.target = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Selector 0 expects a ResourceUrlUpdatedEvent and resets the books cache; every other
        // selector expects a CatalogHolder and reloads the sections. The cast runs even though the
        // event is unused, so an event of the other type throws ClassCastException.
        switch (this.selector) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = this.target;
                ResourceUrlUpdatedEvent resourceUrlUpdatedEvent = (ResourceUrlUpdatedEvent) obj;
                jp.i_2.f(publicationsHubViewModel, "this$0");
                publicationsHubViewModel.booksRepository.resetCache();
                return;
            default:
                PublicationsHubViewModel publicationsHubViewModel2 = this.target;
                CatalogHolder catalogHolder = (CatalogHolder) obj;
                jp.i_2.f(publicationsHubViewModel2, "this$0");
                publicationsHubViewModel2.loadSections();
                return;
        }
    }
}
