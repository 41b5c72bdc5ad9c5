/*
 * Lists where the reader opens: a whole issue, the home feed, or a single article.
 */
package app.state2;

public enum OpenTarget {
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE;

}
