/*
 * Scroll listener for a publications section. On every scroll event it calls the section view's
 * static onItemsScrolled with the view it holds and the recycler, and drops dx and dy.
 */
package app.publications2;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsSectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView view;

    public PublicationsSectionScrollListener(PublicationsSectionView view) {
        this.view = view;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PublicationsSectionView.onItemsScrolled(this.view, recyclerView);
    }
}
