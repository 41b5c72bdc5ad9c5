package app.ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.SearchView;

public final class SearchBinding implements ViewBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayoutInterceptingTouches touchInterceptLayout;
    public final TabLayout tabLayout;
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
        this.touchInterceptLayout = touchInterceptLayout;
        this.tabLayout = tabLayout;
        this.searchView = searchView;
        this.searchSuggestionsView = searchSuggestionsView;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return coordinatorLayout;
    }
}
