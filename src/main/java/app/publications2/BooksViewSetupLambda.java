/*
 * Sets up a book search results view when invoked with a view. It first clears any earlier setup,
 * then sizes grid cells from the measured width and installs a book carousel adapter. It wires
 * scrolling, search state and search status to the view model, then restores the list's saved
 * scroll state. Cell width is the width minus the recycler's horizontal padding and total cell
 * spacing, divided by the column count from resources; cell height is 1.29 times that width. A
 * missing recycler or status LiveData throws an uninitialized-property exception.
 */
package app.publications2;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.books.BookCatalog;
import catalog.BooksCarouselAdapter;
import app.filter2.SearchViewModel2;
import app.issue.BookLicenseController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BooksViewSetupLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final SearchResultsBooksView booksView;

    public final LifecycleOwner lifecycleOwner;

    public final SearchViewModel2 viewModel;

    public BooksViewSetupLambda(SearchResultsBooksView searchResultsBooksView, LifecycleOwner lifecycleOwner, SearchViewModel2 searchViewModel2) {
        super(1);
        this.booksView = searchResultsBooksView;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = searchViewModel2;
    }

    @Override
    public final Unit invoke(View view) {
        View view2 = view;
        // The passed view is only null-checked; all of the work uses the stored books view.
        Intrinsics.checkNotNullParameter(view2, "it");
        Function0<Unit> onClear = this.booksView.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        // The earlier clear callback runs once and is then dropped, so it cannot run again on a
        // later setup.
        this.booksView.setOnClear(null);
        Resources resources = this.booksView.getResources();
        int columnCount = resources.getInteger(R.integer.publications_column_count);
        SearchResultsBooksView searchResultsBooksView = this.booksView;
        int measuredWidth = searchResultsBooksView.getMeasuredWidth();
        RecyclerView recyclerView = searchResultsBooksView.itemsRecycler;

        if (recyclerView != null) {
            int paddedWidth = measuredWidth - recyclerView.getPaddingLeft();
            RecyclerView paddingRecycler = searchResultsBooksView.itemsRecycler;
            if (paddingRecycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
            // Integer division: width 1000, paddings 20 and 20, spacing 10 and 3 columns give
            // (1000-20-20-30)/3 = 310, and height (int)(310*1.29) = 399.
            int size = ((paddedWidth - paddingRecycler.getPaddingRight()) - (searchResultsBooksView.cellSpacing * columnCount)) / columnCount;
            int itemHeight = (int) ((float) size * 1.29F);
            Reference weakReference = searchResultsBooksView.openBookHelperRef;
            // The adapter is replaced only when the license controller reference is set and still
            // holds an object; the book catalog may be null and is passed as is.
            if (weakReference != null) {
                final BookLicenseController bookLicenseController = (BookLicenseController) weakReference.get();
                if (bookLicenseController != null) {
                    RecyclerView recyclerView2 = searchResultsBooksView.itemsRecycler;

                    if (recyclerView2 != null) {
                        Reference weakReference2 = searchResultsBooksView.booksRepositoryRef;
                        final BookCatalog bookCatalog = weakReference2 != null ? (BookCatalog) weakReference2.get() : null;
                        recyclerView2.setAdapter(new BooksCarouselAdapter(new Point(size, itemHeight), searchResultsBooksView, searchResultsBooksView.disposables, bookLicenseController, bookCatalog));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                        throw null;
                    }
                }
            }

            final RecyclerView recyclerView3 = searchResultsBooksView.itemsRecycler;

            if (recyclerView3 != null) {
                // Any vertical scroll of the results clears the view model's feed-search flag.
                recyclerView3.addOnScrollListener(new SearchScrollListener(this.viewModel));

                // The books view observes the search state and its helper observes the status,
                // both bound to the lifecycle owner, so LiveData drops them once the owner is
                // destroyed.
                this.viewModel.bookSearchState.observe(this.lifecycleOwner, searchResultsBooksView);

                LiveData liveData = this.viewModel.booksSearchStatus;

                if (liveData != null) {
                    liveData.observe(this.lifecycleOwner, searchResultsBooksView.helper);

                    searchResultsBooksView.onClearListener = new BooksSearchAction(searchResultsBooksView, this.viewModel);

                    RecyclerView recyclerView4 = searchResultsBooksView.itemsRecycler;

                    if (recyclerView4 != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerView4.getLayoutManager();

                        if (layoutManager != null) {
                            // If the view model is gone, its map is null or the key is absent,
                            // null is passed to the layout manager.
                            SearchViewModel2 viewModel3 = searchResultsBooksView.viewModelRef.get();
                            Parcelable parcelable = null;

                            if (viewModel3 != null) {
                                LinkedHashMap map = viewModel3.pendingFeedItems;

                                if (map != null) {
                                    parcelable = (Parcelable) map.get(searchResultsBooksView.stateKey);
                                }
                            }

                            layoutManager.onRestoreInstanceState(parcelable);
                        }

                        // The only normal exit; every other path throws.
                        return Unit.INSTANCE;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("booksSearchStatus");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }

        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }
}
