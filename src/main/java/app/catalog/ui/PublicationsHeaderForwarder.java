/*
 * Reacts to the "see all" click on a publications header by passing the header item's first entry
 * to the hub adapter's current action listener, if one is set.
 */
package app.catalog.ui;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderForwarder implements PublicationsHeaderView.HeaderListener {
    public final PublicationsHubAdapter presenter;
    public final HubItemView<?> hubView;

    public PublicationsHeaderForwarder(PublicationsHubAdapter hubItemAdapter, HubItemView<?> hubItemView) {
        this.presenter = hubItemAdapter;
        this.hubView = hubItemView;
    }

    @Override
    public void onSeeAllClick() {
        PublicationsHubAdapter.OnHubActionListener listener = presenter.listener;
        if (listener != null) {
            // The cast to PublicationsHeader is only reached when a listener exists, so a hub view
            // of another kind fails with a ClassCastException on click, not at construction.
            listener.onFilterSelected(((HubItemView.PublicationsHeader) hubView).firstItem());
        }
    }
}
