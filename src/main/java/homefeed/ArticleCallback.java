/*
 * Callback that receives one Article at a time through onArticle.
 */
package homefeed;

import app.issue2.Article;

public interface ArticleCallback {
    void onArticle(Article article);
}
