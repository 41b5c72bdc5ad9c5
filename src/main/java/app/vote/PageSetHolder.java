/*
 * Holds one page set, which goes through the not-null check on construction.
 */
package app.vote;

import jp.Intrinsics;

import app.discussion.IssueClip;

public final class PageSetHolder {
    public final IssueClip pageSet;

    public PageSetHolder(IssueClip issueClip) {
        Intrinsics.checkNotNullParameter(issueClip, "pageSet");
        this.pageSet = issueClip;
    }
}
