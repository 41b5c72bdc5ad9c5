/*
 * Drops focus from the search field whenever the publications list scrolls vertically;
 * SearchFragment registers it on the list's recycler.
 */
package search;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PublicationsBinding;

import jp.Intrinsics;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;

    public ScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // RecyclerView also reports 0,0 after layout changes, and only real vertical movement
        // should dismiss the field.
        if (dy != 0) {
            fragment.getBinding().searchView.dismissIfFocused();
        }
    }
}
