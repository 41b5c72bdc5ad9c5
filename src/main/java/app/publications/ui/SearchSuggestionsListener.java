/*
 * Handles the search screen's suggestions list. Clearing removes the search history through the
 * search API for the repository's start page, with the outcome routed to callbacks bound to a
 * network check handler. Picking a suggestion puts its text in the search box and dismisses the
 * box if it is focused. When the Articles tab is selected, it also posts a task built with the
 * fragment to the search view.
 */
package app.publications.ui;

import android.view.View;

import androidx.appcompat.widget.q0_2;

import app.api.SearchApi;
import accounts.ServiceActionRunnable;
import app.catalog.ui.BooksFragment;
import app.di3.PressReaderApp;
import app.catalog2.SearchViewModel;
import app.filter2.NetworkCheckHandler;
import app.filter2.SearchViewModel2;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import jp.Intrinsics;

import java.util.Objects;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class SearchSuggestionsListener implements SearchSuggestionsView.SuggestionListener {
    public final SearchFragment owner;

    @Override
    public final void onClearClicked() {
        SearchViewModel2 viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        SearchViewModel searchRepository = viewModel.searchRepository;
        // One handler feeds both the completion action and the error callback below.
        NetworkCheckHandler networkCheckHandler = new NetworkCheckHandler(viewModel);
        Objects.requireNonNull(searchRepository);
        CompositeDisposable subscriptions = searchRepository.disposables;
        // Removes the search history on the server, then delivers the result on the main thread.
        Completable completable = SearchApi.removeHistory(searchRepository.startPage).onErrorComplete().observeOn(AndroidSchedulers.mainThread());
        ServiceActionRunnable serviceActionRunnable = new ServiceActionRunnable(networkCheckHandler, 7);
        com.appboy.ui.inappmessage.a_2 errorConsumer = new com.appboy.ui.inappmessage.a_2(networkCheckHandler, 3);
        // In RxJava's CallbackCompletableObserver the first argument is the error callback and the
        // second is the completion action.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(errorConsumer, serviceActionRunnable);
        completable.subscribe(observer);
        // Held in the repository's CompositeDisposable alongside its other subscriptions.
        subscriptions.add(observer);
    }

    @Override
    public final void onSuggestionClicked(String name, boolean fromSuggestion) {
        boolean articlesTab;
        Intrinsics.f(name, "name");
        // The picked text is written into the box first, before the tab check.
        this.owner.getBinding().searchView.setText(name);
        this.owner.getBinding().searchView.dismissIfFocused();
        SearchViewModel2 viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        // The selected tab is read from pagedBooksEvents. A null value counts as not Articles.
        if (viewModel.pagedBooksEvents.getValue() == BooksFragment.SearchSection.Articles) {
            articlesTab = true;
        } else {
            articlesTab = false;
        }
        if (articlesTab) {
            View searchView = this.owner.getBinding().searchView;
            SearchFragment searchFragment = this.owner;
            // Posting puts the task on the view's message queue, so it runs after this handler
            // returns.
            searchView.post(new q0_2(searchFragment, 6));
        }
    }

    public SearchSuggestionsListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
