/*
 * Checks only that a page set was passed, and keeps nothing.
 */
package app.vote;

import jp.Intrinsics;

import app.discussion.IssueClip;

public final class PageSetGuard {
    public PageSetGuard(IssueClip issueClip) {
        Intrinsics.checkNotNullParameter(issueClip, "pageSet");
    }
}
