/*
 * Handles a click in one of two list contexts chosen by mode, casting the untyped holder and view
 * to match. Mode 0 marks a bookmark-collection row selected, refreshes that row and posts a
 * collection-selection event on the global bus. Any other mode toggles a page number in the pages
 * adapter's selection set, updates the page's check state and reports the whole set to the pages
 * view's listener.
 */
package app.collections2;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.pressreader.android.view.SelectableViewPage;

import bus.EventBus;
import app.vote.CollectionSelection;

public final class SelectionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final int position;
    /**
     * Holds the clicked data object (a Collection or a SelectableViewPage), not necessarily the
     * clicked View.
     */
    public final Object view;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                BookmarkCollectionsAdapter.CollectionViewHolder collectionHolder =
                        (BookmarkCollectionsAdapter.CollectionViewHolder) holder;
                Collection collection = (Collection) this.view;
                collectionHolder.itemView.setSelected(true);
                // Rebinding the row at this position lets the adapter redraw it with its new
                // selected state.
                collectionHolder.adapter.notifyItemChanged(position);
                EventBus.INSTANCE.post(new CollectionSelection(3, collection));
                return;
            }

            default: {
                PagesView.BasePagesAdapter pagesAdapter = (PagesView.BasePagesAdapter) holder;
                SelectableViewPage page = (SelectableViewPage) this.view;
                // Clicking a selected page deselects it, otherwise it becomes selected
                boolean removed = pagesAdapter.selectedPageNumbers.remove(position);
                page.setChecked(!removed);
                if (!removed) {
                    // Adding only when nothing was removed keeps the invariant that the set
                    // contains a position exactly when its page is checked.
                    pagesAdapter.selectedPageNumbers.add(position);
                }
                PagesView.OnSelectionListener selectedListener = pagesAdapter.pagesView.listener;
                if (selectedListener != null) {
                    // The adapter's own set is passed, so the listener sees every page selected so
                    // far, not only this click.
                    selectedListener.onSelectionChanged(pagesAdapter.selectedPageNumbers);
                }
                page.invalidate();
            }
        }
    }

    /**
     * Argument order differs from field order: mode comes last.
     */
    public SelectionClickListener(Object holder, int position, Object view, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.view = view;
    }
}
