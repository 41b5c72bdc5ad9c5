/*
 * Motion-event listener that links the search fragment's publications loading state to the search
 * view in its binding.
 */
package app.publications.ui;

import android.view.MotionEvent;

import app.reader.views.MotionEventListener;
import app.ui.binding.SearchBinding;
import app.filter2.SearchViewModel2;

import jp.Intrinsics;

public final class ViewTouchListener implements MotionEventListener {
    public final SearchBinding controller;
    public final SearchFragment owner;

    @Override
    public final void onMotionEvent(MotionEvent motionEvent) {
        // The view model is read on every event, so a missing one fails here.
        SearchViewModel2 viewModel = this.owner.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        // Hide the keyboard when the results list is touched while it is loading.
        if (Intrinsics.a(viewModel.publicationsLoadingState.getValue(), Boolean.TRUE)
                && motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP counts, so one tap dismisses once rather than on every move event. A
            // null loading value is not TRUE and changes nothing.
            this.controller.searchView.dismissIfFocused();
        }
    }

    public ViewTouchListener(SearchFragment searchFragment, SearchBinding searchBinding) {
        this.owner = searchFragment;
        this.controller = searchBinding;
    }
}
