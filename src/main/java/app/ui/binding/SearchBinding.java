/*
 * Inflates or binds a search screen layout and keeps its root coordinator layout, results
 * container, tab layout, search view, suggestions view and view pager. inflate builds the view
 * tree and passes it to bind, which looks up each required child in order and throws naming the
 * first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.SearchView;

public final class SearchBinding implements ViewBinding {
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Named after the layout id it comes from; the constructor receives it as
     * touchInterceptLayout.
     */
    public final FrameLayoutInterceptingTouches searchResultsContainer;
    public final TabLayout searchResultsTabLayout;
    public final SearchView searchView;
    public final SearchSuggestionsView searchSuggestionsView;
    public final ViewPager2 viewPager;

    public SearchBinding(
            CoordinatorLayout coordinatorLayout,
            FrameLayoutInterceptingTouches touchInterceptLayout,
            TabLayout tabLayout,
            SearchView searchView,
            SearchSuggestionsView searchSuggestionsView,
            ViewPager2 viewPager
    ) {
        this.coordinatorLayout = coordinatorLayout;
        this.searchResultsContainer = touchInterceptLayout;
        this.searchResultsTabLayout = tabLayout;
        this.searchView = searchView;
        this.searchSuggestionsView = searchSuggestionsView;
        this.viewPager = viewPager;
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding by hand attaches the root only on
        // request; parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBinding bind(View rootView) {
        // id tracks the id being looked up, so the exception message below names the first missing
        // child, e.g. search_view when the container and tabs exist but the search view does not.
        int id = R.id.search_results_container;
        FrameLayoutInterceptingTouches searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
        if (searchResultsContainer != null) {
            id = R.id.search_results_tab_layout;
            TabLayout searchResultsTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsTabLayout != null) {
                id = R.id.search_view;
                SearchView searchView = ViewBindings.findChildViewById(rootView, id);
                if (searchView != null) {
                    id = R.id.suggestions_view;
                    SearchSuggestionsView suggestionsView = ViewBindings.findChildViewById(rootView, id);
                    if (suggestionsView != null) {
                        id = R.id.view_pager;
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                        if (viewPager != null) {
                            // The root itself is not looked up: it is cast directly and must be a
                            // CoordinatorLayout, or a ClassCastException is thrown.
                            return new SearchBinding((CoordinatorLayout) rootView, searchResultsContainer,
                                    searchResultsTabLayout, searchView, suggestionsView, viewPager);
                        }
                    }
                }
            }
        }
        // Any missing child ends here with a NullPointerException carrying its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return coordinatorLayout;
    }
}
