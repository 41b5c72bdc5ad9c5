package app.issue2;

import app.download2.Issue;

/**
 * Takes the page list of an issue's activation response; IssueDownloader builds one per parse.
 */
public final class IssuePagesHandler {
    public final Issue issue;

    public IssuePagesHandler(Issue issue) {
        this.issue = issue;
    }
}
