/*
 * When the Rx chain completes, this action asks the captured library fragment to refresh the
 * captured article.
 */
package app.fragments2;

import app.issue2.Article;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

public final class ArticleOpener implements Action {
    public final MyLibraryFragment owner;
    public final Article article;

    public ArticleOpener(MyLibraryFragment myLibraryFragment, Article article) {
        this.owner = myLibraryFragment;
        this.article = article;
    }

    @Override
    public final void run() {
        MyLibraryFragment myLibraryFragment = this.owner;
        Article article = this.article;
        int i = MyLibraryFragment.DEFAULT_POSITION;
        // Both captured values are checked before use, so a null fragment or article fails here
        // with a Kotlin intrinsics exception rather than inside refreshArticle.
        Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
        Intrinsics.checkNotNullParameter(article, "$article");
        myLibraryFragment.refreshArticle(article);
    }
}
