/*
 * Links an article to another article by UUID, resolved on demand against the article map of its
 * article format.
 */
package app.issue2;

import java.util.UUID;

public final class ArticleLink {

    public final UUID articleUid;
    public final Article issue;

    public PageRect rect;

    /**
     * Returns null when the issue, its article format or the uuid is missing; otherwise the map is
     * keyed by the UUID's string form.
     */
    public final Article findArticle() {
        return issue != null && issue.articleFormat != null && articleUid != null
                ? issue.articleFormat.articleMap.get(String.valueOf(articleUid)) : null;
    }

    public ArticleLink(Article issue, UUID articleUid) {
        this.issue = issue;
        this.articleUid = articleUid;
    }
}
