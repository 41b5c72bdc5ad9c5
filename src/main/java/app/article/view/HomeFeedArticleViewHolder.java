package app.article.view;

import android.view.View;

/**
 * The home feed's article row on the flow article layout.
 */
public final class HomeFeedArticleViewHolder extends ArticleViewHolder {

    public HomeFeedArticleViewHolder(View view) {
        super(view);
    }
}
