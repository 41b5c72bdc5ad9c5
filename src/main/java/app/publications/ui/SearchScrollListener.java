/*
 * Scroll listener that dismisses the hub's search box whenever the list actually scrolls
 * vertically.
 */
package app.publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.SearchView;

import jp.Intrinsics;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsHubFragment host;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.f(recyclerView, "recyclerView");
        // Horizontal-only scrolls, and the 0,0 call that RecyclerView makes after a layout change,
        // leave the search box alone.
        if (dy == 0) return;
        View rootView = this.host.getView();
        // The fragment may have no view yet, or no search box. Both cases are ignored.
        if (rootView == null) return;
        SearchView searchView = (SearchView)rootView.findViewById(R.id.search);
        if (searchView == null) return;
        searchView.dismissIfFocused();
    }

    public SearchScrollListener(PublicationsHubFragment publicationsHubFragment) {
        super();
        this.host = publicationsHubFragment;
    }
}
