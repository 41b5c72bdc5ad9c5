/*
 * Requests the next page of a books row when the row scrolls near its start. On that event it
 * checks whether the hub item still has more to load. If it does, it passes the item's
 * continuation token to the hub adapter's listener as a category selection.
 */
package app.catalog.ui;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BooksRowView;

public final class BooksRowLoadMoreListener implements BooksRowView.BooksRowListener {
    public final HubItemView<?> hubItem;
    public final PublicationsHubAdapter presenter;

    public BooksRowLoadMoreListener(HubItemView<?> hubItem, PublicationsHubAdapter presenter) {
        this.hubItem = hubItem;
        this.presenter = presenter;
    }

    @Override
    public void onNearStart() {
        // The hub item must be a HubItemView.Books; any other kind throws ClassCastException here.
        // A null listener means no page is requested.
        if (((HubItemView.Books) hubItem).getHasToLoadMore()) {
            PublicationsHubAdapter.OnHubActionListener listener = this.presenter.listener;
            if (listener != null) {
                listener.onCategorySelected(((HubItemView.Books) hubItem).getContinuationToken());
            }
        }
    }
}
