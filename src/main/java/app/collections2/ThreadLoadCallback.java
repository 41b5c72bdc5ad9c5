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

        if (adapter.isEmpty() && list.size() == 0 && !adapter.source.isLoaded()) {
            adapter.load(true, refresh);
        } else {
            adapter.beginUpdate();
            adapter.loading = false;

            if (adapter.headerArticle != null && adapter.source.isLoaded() && (adapter.source.getItems().size() == 0 || ((FeedItem) adapter.source.getItems().get(0)).getViewType() == 6)) {
                adapter.items.add(new ArticleHeaderItem(adapter.headerArticle));
                adapter.notifyItemInserted(adapter.items.size() - 1);
            } else {
                adapter.items.addAll(list);
                adapter.notifyItemRangeInserted(Math.max(0, adapter.items.size() - list.size()), list.size());
                adapter.itemsInserted.onNext(new Pair<>(Math.max(0, adapter.items.size() - list.size()), list.size()));
            }

            adapter.endUpdate();

            adapter.loading = false;

            Runnable runnable = adapter.pendingAction;

            if (runnable != null) {
                adapter.pendingAction = null;
                runnable.run();
            }
        }
    }
}
