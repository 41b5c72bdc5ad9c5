/*
 * Callbacks the home feed uses to report user actions on articles, sections and newspapers, plus
 * refresh requests and loading-state changes. DelegatingHomeFeedListener passes each call on to
 * another implementation, and ArticleOptionsListener extends this contract with article option
 * callbacks.
 */
package articles.events;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.discussion.Comment;
import app.discussion.IssueClip;
import app.issue2.Article;

public interface HomeFeedListener {
    void onArticleAction(Article article, Comment comment);

    void onArticleBookmark(Article article);

    void onArticleClick(Article article);

    void onArticleMenu(Article article, View view);

    void onArticleRemoved(Article article);

    void onArticleShare(Article article);

    void onArticleTagClick(Article article, String str);

    void onHeaderClick();

    void onLoadingChanged(boolean z);

    void onMoreClick();

    void onNewspaperSelected(NewspaperInfo newspaperInfo);

    void onRefresh();

    void onSectionMenu(IssueClip issueClip, View view);

    void onSectionSelected(HomeFeedSection homeFeedSection);
}
