/*
 * Forwards a filter button click, with the clicked filter and its view, to the owning hub
 * adapter's listener as onItemLongPress.
 */
package app.catalog.ui;

import android.view.View;

import app.filter.FilterItem;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

public final class FilterClickListener implements FilterButtonsView.FilterButtonsListener {
    public final PublicationsHubAdapter owner;

    @Override
    public final void onFilterClicked(FilterItem filterItem, View view) {
        jp.i_2.f(view, "itemView");
        // The listener is read on every click, so one set after construction is used; while it is
        // null the click is dropped.
        PublicationsHubAdapter.OnHubActionListener onHubActionListener = this.owner.listener;
        if (onHubActionListener != null) {
            onHubActionListener.onItemLongPress(filterItem, view);
        }
    }

    public FilterClickListener(PublicationsHubAdapter hubItemAdapter) {
        this.owner = hubItemAdapter;
    }
}
