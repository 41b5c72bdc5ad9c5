/*
 * ViewPager2 callback for the search tabs. It maps the selected page to a search section and
 * flushes a pending article search when the selection moves onto Articles. It then posts the
 * selected section to the view model, which is looked up once at construction.
 */
package app.publications.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.catalog.ui.BooksFragment;
import app.filter2.SearchViewModel2;

import jp.Intrinsics;

import java.lang.ref.WeakReference;
import kotlin.collections.CollectionsKt;

public final class WeakViewModelPageCallback
extends ViewPager2.OnPageChangeCallback {
    /**
     * Starts at All, so the first selection of Articles counts as a change.
     */
    public BooksFragment.SearchSection currentTab = BooksFragment.SearchSection.All;
    public final BooksFragment tabs;
    // Weak so the callback does not keep the view model alive.
    public final WeakReference<SearchViewModel2> viewModelRef;

    public WeakViewModelPageCallback(SearchFragment searchFragment, BooksFragment booksFragment) {
        super();
        this.tabs = booksFragment;
        SearchViewModel2 viewModel = searchFragment.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        this.viewModelRef = new WeakReference<>(viewModel);
    }

    @Override
    public final void onPageSelected(int position) {
        // The position indexes a list copy of the section collection, in that collection's
        // iteration order.
        BooksFragment.SearchSection tab = CollectionsKt.toList(this.tabs.sections).get(position);
        // A flush happens only on entering Articles; selecting Articles again while on it does not
        // flush.
        if (tab != this.currentTab && tab == BooksFragment.SearchSection.Articles) {
            SearchViewModel2 viewModel = this.viewModelRef.get();
            if (viewModel != null) {
                viewModel.flushPendingArticleSearch();
            }
        }
        // The current tab is updated even when the view model has been collected.
        this.currentTab = tab;
        SearchViewModel2 viewModel = this.viewModelRef.get();
        if (viewModel == null) return;
        MutableLiveData<BooksFragment.SearchSection> selectedTab = viewModel.pagedBooksEvents;
        if (selectedTab == null) return;
        // postValue can be called from any thread and delivers the value later on the main thread.
        selectedTab.postValue(tab);
    }
}
