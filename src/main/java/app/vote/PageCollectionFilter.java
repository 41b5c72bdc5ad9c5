/*
 * Groups one set of pages with a set of collection ids, after both go through the not-null check.
 */
package app.vote;

import java.util.Set;

import jp.Intrinsics;

import app.discussion.IssueClip;

public final class PageCollectionFilter {
    public final Set<String> collectionIds;
    public final IssueClip pageSet;

    public PageCollectionFilter(IssueClip issueClip, Set<String> set) {
        Intrinsics.checkNotNullParameter(issueClip, "pageSet");
        Intrinsics.checkNotNullParameter(set, "collectionIds");
        this.pageSet = issueClip;
        // The set is kept as passed, so the filter sees any later changes the caller makes to it.
        this.collectionIds = set;
    }
}
