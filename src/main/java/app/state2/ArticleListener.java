package app.state2;

/**
 * The content of an issue as the reader navigates it; what the navigator publishes to the
 * screens that follow an issue.
 */
public interface ArticleListener {
}
