/*
 * Forwards every HomeFeedListener callback unchanged to the listener given at construction,
 * checking some arguments for null first. Each method is final, so a subclass can add methods but
 * cannot intercept the forwarded calls. Nothing is buffered or filtered: each call reaches the
 * delegate on the same thread and in the order it arrived.
 */
package articles.events;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.discussion.Comment;
import app.discussion.IssueClip;
import app.issue2.Article;

import kotlin.jvm.internal.Intrinsics;

public class DelegatingHomeFeedListener implements HomeFeedListener {
    /**
     * Receives all forwarded calls; it is not checked for null, so a null delegate throws
     * NullPointerException on the first forwarded call.
     */
    public final HomeFeedListener delegate;

    public DelegatingHomeFeedListener(HomeFeedListener homeFeedListener) {
        this.delegate = homeFeedListener;
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleAction(Article article, Comment comment) {
        this.delegate.onArticleAction(article, comment);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleBookmark(Article article) {
        this.delegate.onArticleBookmark(article);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleClick(Article article) {
        // Click, menu, removal, share and newspaper-selection arguments are checked, so a null
        // fails fast with an exception naming the parameter before the delegate sees it; bookmark,
        // action and tag callbacks pass nulls through.
        Intrinsics.checkNotNullParameter(article, "article");
        this.delegate.onArticleClick(article);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleMenu(Article article, View view) {
        // The error message names the parameter "mArticle", unlike the other article checks.
        Intrinsics.checkNotNullParameter(article, "mArticle");
        this.delegate.onArticleMenu(article, view);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleRemoved(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.delegate.onArticleRemoved(article);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleShare(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.delegate.onArticleShare(article);
    }

    @Override // articles.events.HomeFeedListener
    public final void onArticleTagClick(Article article, String str) {
        this.delegate.onArticleTagClick(article, str);
    }

    @Override // articles.events.HomeFeedListener
    public final void onHeaderClick() {
        this.delegate.onHeaderClick();
    }

    @Override // articles.events.HomeFeedListener
    public final void onLoadingChanged(boolean z) {
        // Loading changes, refresh, header taps and more taps carry no object arguments and are
        // passed on as they are.
        this.delegate.onLoadingChanged(z);
    }

    @Override // articles.events.HomeFeedListener
    public final void onMoreClick() {
        this.delegate.onMoreClick();
    }

    @Override // articles.events.HomeFeedListener
    public final void onNewspaperSelected(NewspaperInfo newspaperInfo) {
        Intrinsics.checkNotNullParameter(newspaperInfo, "newspaperInfo");
        this.delegate.onNewspaperSelected(newspaperInfo);
    }

    @Override // articles.events.HomeFeedListener
    public final void onRefresh() {
        this.delegate.onRefresh();
    }

    @Override // articles.events.HomeFeedListener
    public final void onSectionMenu(IssueClip issueClip, View view) {
        // Only the anchor view is required here; a null issue clip is passed on.
        Intrinsics.checkNotNullParameter(view, "anchor");
        this.delegate.onSectionMenu(issueClip, view);
    }

    @Override // articles.events.HomeFeedListener
    public final void onSectionSelected(HomeFeedSection homeFeedSection) {
        Intrinsics.checkNotNullParameter(homeFeedSection, "section");
        this.delegate.onSectionSelected(homeFeedSection);
    }
}
