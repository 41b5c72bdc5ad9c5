package app.issue2;

import app.download2.Issue;

/**
 * Takes the page list of an issue's activation response; IssueDownloader builds one per parse. The
 * pages belong to content, the issue's own content, so PageDbWriter stores them under its library item.
 */
public final class IssuePagesHandler {
    public final Issue issue;
    public final IssueContents content;

    public IssuePagesHandler(Issue issue) {
        this.issue = issue;
        this.content = new IssueContents(issue);
    }
}
