/*
 * Scroll listener that calls BooksRowView.checkNearStart on every scroll step and on every
 * scroll-state change. The check therefore also runs when scrolling starts or stops, not just
 * while the list moves.
 */
package app.publications2;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.BooksRowView;

import jp.Intrinsics;

public final class BooksRowScrollListener extends RecyclerView.OnScrollListener {
    public final BooksRowView view;

    public BooksRowScrollListener(BooksRowView view) {
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.f(recyclerView, "recyclerView");
        BooksRowView.checkNearStart(this.view, recyclerView);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.f(recyclerView, "recyclerView");
        BooksRowView.checkNearStart(this.view, recyclerView);
    }
}
