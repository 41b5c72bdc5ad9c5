package pages;

import com.evsanor.pressreader.android.view.PagesView;

import java.util.Set;

import app.collections2.BookmarkCollectionsAdapter;

/**
 * Page-selection callback of a pages row; the row's count label follows each change.
 */
public final class PagesListener implements PagesView.OnSelectionListener {
    public final Object target;
    public final int kind;

    public PagesListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSelectionChanged(Set<Integer> collection) {
        ((BookmarkCollectionsAdapter.PagesViewHolder) target).updateSelectionLabel(collection);
    }
}
