/*
 * Turns an auto-complete text field into a delayed search box whose drop down only lists
 * suggestions and never writes a chosen item back into the text. Each filtering request from the
 * widget goes through scheduleSearch, which cancels the previous search, shows the loading
 * indicator and posts delayedSearchTask on the handler one second later. runFilter either
 * subscribes to a SearchFilter's result stream on the computation scheduler with callbacks on the
 * main thread, or falls back to the platform filtering. pendingSearch holds the single live
 * subscription and is disposed on each new search, on focus loss and on detach. The linked
 * SearchView must be set before focus changes, key events or results arrive, because those paths
 * read it without a null check.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.q0_2;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.observers.LambdaObserver;

import app.tasks.ActionCallback;

import io.reactivex.internal.functions.Functions;

import search2.SearchFilter;
import search2.ValueHolder;

import logging.Logger;

/**
 * AutoCompleteTextView that loads its suggestions asynchronously after a delay
 * and works together with its {@link SearchView}.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Owning view, set through setSearchView; results and errors are applied only while its query
     * still equals the text the search started with.
     */
    public SearchView searchView;
    /**
     * Optional progress view: shown while a search waits or runs, hidden when it completes, fails
     * or is cancelled.
     */
    public View loadingIndicator;

    /**
     * The one in-flight result subscription, or null; it is disposed before each new search, so
     * only the latest request delivers results.
     */
    public LambdaObserver pendingSearch;

    /**
     * Delay in milliseconds. Typing "abc" quickly posts and removes the task three times, so one
     * search runs, one second after the last key.
     */
    private final static int AUTO_COMPLETE_DELAY = 1000;
    public final Runnable delayedSearchTask;
    public Handler handler;

    @Override
    public final boolean enoughToFilter() {
        // Any length, including empty text, starts filtering, so an empty field can still show
        // suggestions.
        return true;
    }

    @Override
    public final void replaceText(CharSequence completion) {
        // No text replacement
    }

    @Override
    public final void performCompletion() {
        // No completion, the field only shows the drop down
    }

    @Override
    public final void performFiltering(final CharSequence text, int keyCode) {
        // Text and keyCode are not used here; scheduleSearch only restarts the timer.
        scheduleSearch();
    }

    public SearchAutoComplete(Context context) {
        super(context);
        delayedSearchTask = new androidx.activity.g_2(this, 12);
        // The no-argument Handler uses the looper of the thread creating the view, so the delayed
        // task runs on that thread.
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delayedSearchTask = new androidx.activity.g_2(this, 12);
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        delayedSearchTask = new q0_2(this, 11);
        handler = new Handler();
    }

    public static void notifyFilterComplete(SearchAutoComplete self) {
        // Reports the adapter's current item count, 0 without an adapter; onFilterComplete then
        // hides the indicator before the widget updates its drop down.
        self.onFilterComplete(self.getAdapterItemsCount());
    }

    /**
     * Runs the search for the text present now: drops any earlier subscription and hides the
     * indicator, stops if the field lost focus, and otherwise queries a SearchFilter
     * asynchronously or hands other filters to the inherited filtering.
     */
    public static void runFilter(SearchAutoComplete self) {
        final CharSequence text = self.getText();
        if (self.pendingSearch != null) {
            DisposableHelper.dispose(self.pendingSearch);
        }
        self.pendingSearch = null;

        if (self.loadingIndicator != null) {
            self.loadingIndicator.setVisibility(View.GONE);
        }

        // Without focus the indicator stays hidden and no search starts.
        if (!self.isFocused() ) {
            return;
        }

        if (self.getFilter() instanceof SearchFilter) {
            if (self.loadingIndicator != null) {
                self.loadingIndicator.setVisibility(View.VISIBLE);
            }

            // The captured text lets the result and error callbacks detect that the query changed
            // while the search ran; the completion callback reports the final item count.
            self.pendingSearch = (LambdaObserver) ((SearchFilter<?>) self.getFilter())
                    .fetchResults(text.toString())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result->onFilterResults(self, text, result), error->onFilterError(self, text, error), () -> notifyFilterComplete(self), Functions.emptyConsumer());

        } else if (self.getFilter() != null) {
            self.performDefaultFiltering(text, 0);
        }
    }

    /**
     * Drops null results and results for text that no longer matches the query, e.g. a reply for
     * "ca" arriving after the user typed "cat"; otherwise the filter applies it, and completion is
     * signalled by the separate onComplete callback.
     */
    public static void onFilterResults(SearchAutoComplete self, CharSequence text, ValueHolder result) {
        if (result == null || !self.searchView.getQuery().equals(text.toString())) {
            return;
        }

        ((SearchFilter) self.getFilter()).applyResult(result);
    }

    /**
     * Every error is logged, but only a failure for the current query hides the indicator, clears
     * the filter's result with null and finishes filtering.
     */
    public static void onFilterError(SearchAutoComplete self, CharSequence text, Throwable error) {
        Logger.error(error);
        if (!self.searchView.getQuery().equals(text.toString())) {
            return;
        }

        if (self.loadingIndicator != null) {
            self.loadingIndicator.setVisibility(View.GONE);
        }
        ((SearchFilter) self.getFilter()).applyResult(null);
        notifyFilterComplete(self);
    }

    /**
     * Shows the inherited drop down only when an adapter exists, logging any exception from the
     * popup instead of letting it propagate.
     */
    public static void showDropDownSafely(SearchAutoComplete self) {
        if (self.getAdapter() != null) {
            try {
                self.showDefaultDropDown();
            } catch (Throwable th) {
                Logger.error(th);
            }
        }
    }

    private int getAdapterItemsCount() {
        final Adapter adapter = getAdapter();
        return null == adapter ? 0 : adapter.getCount();
    }

    public void setLoadingIndicator(View progressBar) {
        this.loadingIndicator = progressBar;
    }

    @Override
    public final void dismissDropDown() {
        // Exceptions from the popup are logged instead of thrown
        try {
            super.dismissDropDown();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Stops both stages of a search: the running subscription and the delayed task not yet fired.
     * scheduleSearch passes false because it shows the indicator again right away.
     */
    public final void cancelPendingSearch(boolean hideLoadingIndicator) {
        if (pendingSearch != null) {
            DisposableHelper.dispose(pendingSearch);
        }
        pendingSearch = null;

        if (hideLoadingIndicator && loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }

        handler.removeCallbacks(delayedSearchTask);
    }

    /**
     * Restarts the one-second timer; when the field is not focused it only cancels and leaves the
     * indicator as it was.
     */
    public final void scheduleSearch() {
        cancelPendingSearch(false);

        if (loadingIndicator != null && isFocused()) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        if (isFocused()) {
            handler.postDelayed(delayedSearchTask, AUTO_COMPLETE_DELAY);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Disposing here keeps result callbacks from reaching a detached view.
        if (null != pendingSearch) {
            DisposableHelper.dispose(pendingSearch);
        }
        pendingSearch = null;

        super.onDetachedFromWindow();
    }

    @Override
    public final void onFilterComplete(int count) {
        // Hidden before the superclass call so the spinner never stays up once results are in.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }

        super.onFilterComplete(count);
    }

    @Override
    public final void showDropDown() {
        // Without an adapter nothing is shown; otherwise the request is posted to the view's
        // message queue and runs after the current call returns.
        if (getAdapter() == null) {
            return;
        }

        post(new app.tasks.TaskRunnable(this, app.tasks.TaskRunnable.TYPE_SEARCH_AUTO_COMPLETE_SHOW));
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Besides cancelling on blur, keeps the owning SearchView in step with focus: shows
        // suggestions on focus, retints, toggles its indicator and icons, and handles an empty
        // field losing focus.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!focused) {
            cancelPendingSearch(true);
        }

        final SearchView view = searchView;
        final boolean isFocused = view.searchEdit.isFocused();
        if (isFocused) {
            view.showSuggestions(true);
        }
        view.updateTint();
        if (view.loadingIndicator != null) {
            view.loadingIndicator.setVisibility(isFocused ? VISIBLE : GONE);
        }

        view.updateIconVisibility();

        // Example: iconifiedByDefault false and savedQuery "news"; blurring an empty field refills
        // it with "news" without submitting.
        if (!isFocused && view.getQuery().length() == 0) {
            if (view.iconifiedByDefault) {
                view.setIconified(true);
            } else if (!TextUtils.isEmpty(view.savedQuery)) {
                view.setQuery(view.savedQuery, false);
            }
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The result from super is returned unchanged, so Back is handled here without consuming
        // the event.
        final boolean consumed =  super.onKeyPreIme(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            // An expanded, empty view that iconifies by default collapses without resetting its
            // query; any other state only hides the keyboard.
            if (searchView.iconifiedByDefault
                    && !searchView.iconified
                    && TextUtils.isEmpty(searchView.getQuery())) {
                searchView.collapseSearch(false);
            } else {
                searchView.hideKeyboard();
            }
        }

        return consumed;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Reopens the soft keyboard when the window regains focus while the search view holds
        // focus and this field is visible.
        if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(this, 0);
        }
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    private void performDefaultFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    private void showDefaultDropDown() {
        super.showDropDown();
    }
}
