/*
 * Search screen fragment: it inflates the search layout, gets SearchViewModel from the app's
 * factory, and on first creation seeds the model with the filter and options from its arguments.
 * Each time the view is bound it observes results, collects state and effects in the view
 * lifecycle scope, and wires the search field so that typing, icon clicks and scrolling feed
 * events to the model. A back-stack listener on the dialog router drops search focus when dialogs
 * change; it is added with each view and removed in onDestroyView.
 */
package search;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.catalog2.NewspaperSearchViewModel;
import app.di3.AppComponent2;
import app.di3.ComponentHolder;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.event.CatalogItemsEvent;
import app.presenter.ActivityCallback;
import app.reading.fragments.BaseBindingFragment;
import app.ui.binding.PublicationsBinding;

import accounts.DeferredAction;
import accounts.RunnableDispatcher;

import androidx.viewbinding.ViewBinding;

import app.routing.RoutedCallback;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.view.SearchView;

import bus.EventBus;

import kotlin.jvm.functions.Function3;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public final class SearchFragment extends BaseBindingFragment<PublicationsBinding> {
    public static final int defaultFlags;
    /**
     * One instance is kept for the fragment's life, so the same listener added in onBindingCreated
     * is the one removed in onDestroyView.
     */
    public final RoutedCallback dialogCallback;
    /**
     * Returned by shouldBindInCreateView; always true, as set in the constructor.
     */
    public final boolean toolbarEnabled;
    public ViewModelProvider.Factory viewModelFactory;
    public SearchViewModel viewModel;

    public SearchFragment(Bundle bundle) {
        super(bundle);

        RoutedCallback registry = new RoutedCallback();
        registry.setAdd(new DialogCallback());

        dialogCallback = registry;
        toolbarEnabled = true;
    }

    @Override
    public final void onBindingCreated(PublicationsBinding viewBinding) {
        PublicationsBinding publicationsBinding = viewBinding;

        // The factory is fetched from the app component on every view creation.
        viewModelFactory = ((AppComponent2) ComponentHolder.Locator2.INSTANCE.getComponent()).viewModelFactoryProvider.get();

        ViewModelProvider.Factory factory = viewModelFactory;
        if (factory != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
            // Scoped to the fragment's ViewModelStore, not the view's, so the same model, with its
            // filter and subscriptions, survives view recreation.
            viewModel = new ViewModelProvider(viewModelStore, factory).get(SearchViewModel.class);

            SearchViewModel searchViewModel = viewModel;
            if (searchViewModel != null) {
                NewspaperFilter filter = getArgs().getParcelable("filter");

                NewspaperFilter filterToSearch;
                // Without a "filter" argument the search covers all publications (mode All).
                if (filter == null) {
                    NewspaperFilter f = new NewspaperFilter(NewspaperFilter.FilterMode.All);
                    filterToSearch = f;
                } else {
                    filterToSearch = filter;
                }

                boolean onlyTitles = getArgs().getBoolean("onlyTitles", false);

                // The view model keeps its filter across view recreation, so it is set up only once
                if (searchViewModel.filter == null) {
                    searchViewModel.filter = filterToSearch;
                    // onlyTitles is forced to false when the catalog is restricted; for example,
                    // argument true with restricted true stores false.
                    searchViewModel.onlyTitles = onlyTitles && !searchViewModel.appConfiguration.catalogSettings.restricted;

                    NewspaperSearchViewModel searchRepository = searchViewModel.searchRepository;
                    NewspaperFilter currentFilter = searchViewModel.buildFilter();
                    // Must be set before getSearchText is called below, because that call reads
                    // this filter's keyword.
                    searchRepository.currentFilter = currentFilter;
                    if (PressReaderApp.getInstance().getSearch().isEnabled()) {
                        // first throws NoSuchElementException on an empty list, so with search
                        // enabled at least one service must be enabled here.
                        searchViewModel.buildFilter().setService(CollectionsKt.first(PressReaderApp.getInstance().getRouter().getEnabledServices()));
                    }

                    // The event-bus subscription is delivered on the main thread and kept in the
                    // model's disposables, so it lives until the model is cleared, not just until
                    // the view is destroyed.
                    searchViewModel.disposables.add(EventBus.INSTANCE.listen(CatalogItemsEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityCallback(searchViewModel, 27)));

                    CompositeDisposable dbag = searchViewModel.disposables;

                    DeferredAction action = new DeferredAction(searchViewModel, 7);
                    // The deferred action runs on the computation scheduler, and its completion is
                    // handled on the main thread.
                    Completable completable = new CompletableFromAction(action).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                    RunnableDispatcher dispatcher = new RunnableDispatcher(searchViewModel, 7);
                    CallbackCompletableObserver observer = new CallbackCompletableObserver(dispatcher);
                    completable.subscribe(observer);
                    // Adding the observer lets onCleared cancel the work if it is still running.
                    dbag.add(observer);
                }

                SearchViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Observing keeps the mapped searchResult active; without an active observer
                    // its mapping, which sets the view state, would not run.
                    viewModel.searchResult.observe(getViewLifecycleOwner(), SearchResultObserver.INSTANCE);

                    StateFlow state = viewModel.state;
                    LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                    // Collection runs in the view lifecycle scope, so it is cancelled when the
                    // view is destroyed and restarted with the next view.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchStateCollector(state, null, this));

                    Flow effect = viewModel.getEffectFlow();
                    LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "viewLifecycleOwner");
                    // Effects, such as Initial after a clear request, are collected the same way.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackPressCollector(effect, null, this));

                    // Offsets the top of the list by the start-section spacing dimension.
                    publicationsBinding.publicationsListView.setTopOffset(
                            getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing));
                    ScrollListener listener = new ScrollListener(this);
                    // Any vertical scroll of the results dismisses the search field's focus.
                    getBinding().publicationsListView.getItemsRecycler().addOnScrollListener(listener);

                    SearchView searchView = getBinding().searchView;

                    SearchViewModel searchViewModel2 = this.viewModel;
                    if (searchViewModel2 != null) {
                        // The text comes from the repository filter's keyword, so a recreated view
                        // shows the same query.
                        searchView.setText(searchViewModel2.getSearchText());
                        searchView.requestSearchFocus();
                        searchView.setListener(new SearchInputListener(this));
                        searchView.setShowBackIcon(true);
                        // The magnifier icon acts as back and, like the close icon, sends
                        // ClearSearch.
                        searchView.setOnMagIconClick(new BackIconClick(this));
                        searchView.setOnCloseClick(new ClearIconClick(this));

                        RouterFragment dialogRouter = getDialogRouter();
                        if (dialogRouter != null) {
                            // Matched by the removal in onDestroyView; if the router is null, no
                            // listener is added.
                            dialogRouter.addOnBackStackChangedListener(this.dialogCallback);
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        RouterFragment dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.removeOnBackStackChangedListener(dialogCallback);
        }
    }

    @Override
    public final Function3<LayoutInflater, ViewGroup, Boolean, PublicationsBinding> getBindingInflater() {
        // One shared stateless inflater is reused for every view.
        return SearchBindingInflater.INSTANCE;
    }

    @Override
    public final boolean shouldBindInCreateView() {
        return toolbarEnabled;
    }

    /**
     * Back-stack listener for the dialog router; it ignores which manager, fragment or context
     * changed and only drops search focus.
     */
    final class DialogCallback extends Lambda implements Function3 {
        public DialogCallback() {
            super(3);
        }

        @Override // ip.Function3
        public final Object invoke(Object p1, Object p2, Object p3) {
            FragmentManager fragmentManager = (FragmentManager)p1;
            Fragment fragment = (Fragment)p2;
            Context context = (Context)p3;

            Intrinsics.checkNotNullParameter(fragmentManager, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(fragment, "<anonymous parameter 1>");
            Intrinsics.checkNotNullParameter(context, "<anonymous parameter 2>");

            getBinding().searchView.dismissIfFocused();
            return Unit.INSTANCE;
        }
    }

    static {
        defaultFlags = 0;
    }
}
