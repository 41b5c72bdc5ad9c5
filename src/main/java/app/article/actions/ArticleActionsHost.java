/*
 * Defines what the builder's hosts offer: setting a listener and options, reading the actions
 * config, updating, refreshing, showing and hiding, and passing on activity results. It also
 * covers opening and sharing an article and showing a message; ArticleMenuPopup and
 * ArticlePopupDialog are both built as this type.
 */
package app.article.actions;

import android.content.Intent;
import android.view.View;

import app.discussion.Comment;
import app.discussion.IssueClip;
import app.issue2.Article;

import app.listeners.ArticleActionsListener;

public interface ArticleActionsHost
{

    void setListener(ArticleActionsListener listener);

    void applyOptions(Article article, Comment comment);

    ArticleActionsConfig getConfig();

    void updateState(int requestCode, int resultCode, int offset, boolean refresh, boolean scrollDown, boolean scrollUp);

    void refresh();

    void showAt(View parent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openArticle(Article article, IssueClip issueClip, int flags, int pageIndex, int articleIndex);

    void shareArticle(Article article, String url);

    void hide();

    void dismiss2();

    void showMessage(String message);
}
