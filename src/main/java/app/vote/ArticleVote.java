/*
 * Pairs an article id with an array of vote results.
 */
package app.vote;

import jp.Intrinsics;

public final class ArticleVote {
    public final String articleId;
    public final int[] voteResult;

    public ArticleVote(String str, int[] iArr) {
        Intrinsics.checkNotNullParameter(str, "articleId");
        Intrinsics.checkNotNullParameter(iArr, "voteResult");
        this.articleId = str;
        // The array is stored by reference, so later changes to it by the caller show through
        // here.
        this.voteResult = iArr;
    }
}
