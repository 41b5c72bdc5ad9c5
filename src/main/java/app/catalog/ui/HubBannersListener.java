/*
 * Forwards banner events from the hub to the hub adapter's action listener. Selecting a banner
 * passes its id and link on as a URL click. Closing the banner selects a books filter wrapped as a
 * hub item. The listener is read on each event, so while it is null the events are ignored.
 */
package app.catalog.ui;

import app.catalog.CatalogFilters;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.BannersView;

public final class HubBannersListener implements BannersView.BannersListener {
    public final PublicationsHubAdapter presenter;

    public HubBannersListener(PublicationsHubAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBannerSelected(String id, String link) {
        PublicationsHubAdapter.OnHubActionListener listener = this.presenter.listener;
        if (listener != null) {
            listener.onUrlClick(id, link);
        }
    }

    @Override
    public void onBannerClosed() {
        // A new filter item is built on every close, even when no listener is set to receive it.
        HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(CatalogFilters.createBooksFilter$default(null, 3));
        PublicationsHubAdapter.OnHubActionListener listener = this.presenter.listener;
        if (listener != null) {
            listener.onFilterSelected(filterItem);
        }
    }
}
