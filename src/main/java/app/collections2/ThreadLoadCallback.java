/*
 * Merges a loaded page of feed items into an ArticleAdapter. A refresh first empties the adapter;
 * an empty result with nothing left to load starts loadItems again. Otherwise the page, or a
 * continue header in its place, is appended, the end marker added, loading cleared and the
 * one-shot first-load callback run.
 */
package app.collections2;

import android.util.Pair;

import java.util.List;

import app.feed2.FeedItem;

import app.articles.ArticleHeaderItem;
import io.reactivex.functions.Consumer;

public final class ThreadLoadCallback implements Consumer {
    public final ArticleAdapter adapter;
    public final boolean refresh;

    public ThreadLoadCallback(ArticleAdapter adapter, boolean replace) {
        this.adapter = adapter; this.refresh = replace; }

    @Override
    public void accept(Object o) {
        ArticleAdapter adapter = this.adapter;
        boolean refresh = this.refresh;

        List list = (List) o;

        if (refresh) {
            adapter.clearItems(); adapter.notifyDataSetChanged(); }

        // Nothing shown, nothing received and no more pages: loading restarts with the same
        // refresh flag instead of leaving an empty list.
        if (adapter.items.isEmpty() && list.size() == 0 && !adapter.getDataSource().hasMore()) {
            adapter.loadItems(true, refresh);
        } else {
            adapter.removeLoadingItemIfShown();
            adapter.setLoading(false);

            if (adapter.getContinueBlock() != null && adapter.getDataSource().hasMore() && (adapter.getDataSource().getItems().size() == 0 || adapter.getDataSource().getItems().get(0).getViewType() == 6)) {
                adapter.items.add(new ArticleHeaderItem(adapter.getContinueBlock()));
                adapter.notifyItemInserted(adapter.items.size() - 1);
            } else {
                adapter.items.addAll(list);
                // The range starts at the old size: with 5 items and a page of 3, the new size is
                // 8 and rows 5 to 7 are inserted; the same pair goes to the scroll subject.
                adapter.notifyItemRangeInserted(Math.max(0, adapter.items.size() - list.size()), list.size());
                adapter.getScrollSubject().onNext(new Pair<>(Math.max(0, adapter.items.size() - list.size()), list.size()));
            }

            adapter.addEndMarker();

            adapter.setLoading(false);

            Runnable runnable = adapter.getOnFirstLoad();

            if (runnable != null) {
                // Cleared before running so the callback fires only once.
                adapter.setOnFirstLoad(null);
                runnable.run();
            }
        }
    }
}
