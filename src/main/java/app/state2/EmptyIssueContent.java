/*
 * An ArticleListener implementation that declares no fields or methods of its own.
 */
package app.state2;

public final class EmptyIssueContent implements ArticleListener {


}
