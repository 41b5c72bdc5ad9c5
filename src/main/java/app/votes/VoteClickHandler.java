package app.votes;

import android.view.View;

import app.issue2.Article;
import app.reading.article.VoteBlock;
import app.ui.menu.MenuItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Binds the article menu's vote row (article_vote_control): the row's vote buttons, counts and bars
 * are a VoteBlock for the article, as in the article details view.
 */
public final class VoteClickHandler implements MenuItem.ItemClickHandler {
    public final MenuItem item;
    public final Article article;

    public VoteClickHandler(MenuItem item, Article article) {
        this.item = item;
        this.article = article;
    }

    @Override
    public final void handleClick(View view) {
        new VoteBlock(article, view, new CompositeDisposable(), false);
    }
}
