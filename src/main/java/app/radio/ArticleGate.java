package app.radio;

import app.state2.Article;

/**
 * Decides whether an article can be played back.
 */
public interface ArticleGate {

   boolean allows(Article article);
}
