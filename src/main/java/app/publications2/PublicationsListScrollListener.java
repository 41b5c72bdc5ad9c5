/*
 * Scroll listener for a publications list. On every scroll event it calls the list view's static
 * onItemsScrolled with the view it holds and the recycler, and drops dx and dy.
 */
package app.publications2;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView view;

    public PublicationsListScrollListener(PublicationsListView view) {
        this.view = view;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PublicationsListView.onItemsScrolled(this.view, recyclerView);
    }
}
