/*
 * Empty ArticleListener that SingleArticleNavigator emits as its only issue event.
 */
package app.flow;

import app.state2.ArticleListener;

public final class NoOpArticleListener implements ArticleListener {}
