/*
 * Specializes the collection list for plain browsing: it has no issue, pages or page set and no
 * pages header, so the rows are just the create row, the collections and an optional header. Its
 * rows hide the selection checkbox, and tapping one posts a CollectionSelection on the event bus.
 */
package app.collections2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.vote.CollectionSelection;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import bus.EventBus;

public class CollectionsAdapter extends BookmarkCollectionsAdapter {

    public CollectionsAdapter(List<Collection> collections) {
        // With hasPagesHeader false the top pages row never appears, so the null issue, pages and
        // page set are never read for it.
        super(collections, null, null, null, false);
    }

    @Override
    public final RecyclerView.ViewHolder createLabelHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyCollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public final int getTitleRes() {
        return R.string.my_collections;
    }

    @Override
    public final String toString() {
        return (" Adapter ").concat(getClass().getName()).concat(" CollectionsAdapter") + (" Count " + getItemCount());
    }

    public final class MyCollectionViewHolder extends BookmarkCollectionsAdapter.CollectionViewHolder {

        public MyCollectionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(int position, ViewBinderHelper viewBinder) {
            super.bind(position, viewBinder);
            // Rows here are for opening a collection, not checking it, so the checkbox bound by
            // the parent is hidden afterward.
            selectionBox.setVisibility(View.GONE);
        }

        @Override
        public final void onCollectionClick(Collection collection) {
            // Reports the tapped collection through the event bus instead of changing the row.
            EventBus.instance.post(new CollectionSelection(4, collection));
        }
    }
}
