/*
 * Feed row holder that adds nothing to ArticleViewHolder; its view is shown as inflated.
 */
package app.article.view;

import android.view.View;

public final class PlaceholderViewHolder extends ArticleViewHolder {
    public static final int VIEW_TYPE = 0;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
