package app.runtime;

import androidx.recyclerview.widget.GridLayoutManager;

import app.articles.ArticleHeaderItem;
import app.collections2.ArticleAdapter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * How the article grids lay out their rows, and a place to keep subscriptions; the app's
 * components hold one instance as a module.
 */
public final class GridSpanCalculator {

    /**
     * On a large screen each row spans the columns its item asks for (two is a full row of the
     * two-column layout); otherwise every row takes the full width.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean largeScreen, ArticleAdapter adapter, int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!largeScreen) {
                    return spanCount;
                }
                ArticleHeaderItem item = adapter.getItem(position);
                return item == null ? spanCount : Math.min(Math.max(item.getSpanSize(), 1), spanCount);
            }
        };
    }

    public static void addDisposable(CompositeDisposable disposables, Disposable disposable) {
        disposables.add(disposable);
    }
}
