/*
 * Long-press handler for a library list row: it posts a new SubscriptionEvent on the shared event
 * bus, then toggles selection on the row's presenter.
 */
package app.library4;

import android.view.View;

import app.download.LibraryItemPresenter;

import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import bus.EventBus;

import events.SubscriptionEvent;

public final class MyLibraryListLongClickListener implements View.OnLongClickListener {
    public final LibraryItemPresenter viewModel;

    @Override
    public boolean onLongClick(View view) {
        LibraryItemPresenter vm = this.viewModel;
        int i = MyLibraryListItemView.DEFAULT_STATE;
        EventBus.builder.post(new SubscriptionEvent());
        vm.toggleSelection();
        // Returning true marks the long press as consumed, so Android handles it no further.
        return true;
    }

    public MyLibraryListLongClickListener(LibraryItemPresenter viewModel) {
        this.viewModel = viewModel;
    }
}
