/*
 * Reloads a PublicationsHubViewModel's sections when a reload or catalog-items event arrives; the
 * selector fixes which of the two event types this instance accepts.
 */
package app.filter2;

import app.event.CatalogItemsEvent;
import app.event.ReloadEvent;
import io.reactivex.functions.Consumer;

public final class ReloadConsumer implements Consumer {
    public final int selector;
    public final PublicationsHubViewModel target;

    public ReloadConsumer(PublicationsHubViewModel publicationsHubViewModel, int i) {
        this.selector = i;
        this.target = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Selector 0 expects a ReloadEvent and every other selector a CatalogItemsEvent. Both do
        // the same reload, and an event of the other type throws at the cast.
        switch (this.selector) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = this.target;
                ReloadEvent reloadEvent = (ReloadEvent) obj;
                jp.i_2.f(publicationsHubViewModel, "this$0");
                publicationsHubViewModel.loadSections();
                return;
            default:
                PublicationsHubViewModel publicationsHubViewModel2 = this.target;
                CatalogItemsEvent catalogItemsEvent = (CatalogItemsEvent) obj;
                jp.i_2.f(publicationsHubViewModel2, "this$0");
                publicationsHubViewModel2.loadSections();
                return;
        }
    }
}
