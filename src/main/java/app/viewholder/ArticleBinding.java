package app.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of an article pager page: the container holding the article views (tagged by
 * article), the loaded-articles button and the toolbar the article view coordinates with.
 */
public final class ArticleBinding implements ViewBinding {
    public final View root;

    public final ViewGroup container;

    public final View loadedArticles;

    public final Toolbar coordinator;

    public ArticleBinding(View root, ViewGroup container, View loadedArticles, Toolbar coordinator) {
        this.root = root;
        this.container = container;
        this.loadedArticles = loadedArticles;
        this.coordinator = coordinator;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
