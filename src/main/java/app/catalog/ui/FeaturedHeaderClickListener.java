/*
 * Turns a click on the featured publications header into a filter selection on the hub adapter's
 * listener, passing the header's first item.
 */
package app.catalog.ui;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderClickListener implements FeaturedPublicationsHeaderView.FeaturedPublicationsHeaderListener {
    public final PublicationsHubAdapter presenter;
    public final HubItemView<?> headerView;

    public FeaturedHeaderClickListener(PublicationsHubAdapter presenter, HubItemView<?> headerView) {
        this.presenter = presenter;
        this.headerView = headerView;
    }

    @Override
    public void onHeaderClicked() {
        PublicationsHubAdapter.OnHubActionListener listener = presenter.listener;
        if (listener != null) {
            // The header item must be a FeaturedPublicationsHeader. The listener is read at click
            // time, so a null listener simply ignores the click.
            listener.onFilterSelected(((HubItemView.FeaturedPublicationsHeader) headerView).firstItem());
        }
    }
}
