package app.listeners;

import android.view.View;

import java.util.Map;

import app.libraryversion.TaggedHolder;
import app.issue2.Article;

/**
 * Receives what the reader's article tools and article web pages report. Every callback does
 * nothing unless a subclass overrides it, so a screen overrides only the ones it handles.
 */
public class ArticleActionsListener {
    public void onArticleOpen(Article article) {
    }

    public void onArticleClose(Article article) {
    }

    public void onArticleView(Article article, View view) {
    }

    public void onCardClick(Article article, View view) {
    }

    public void onComments(Article article) {
    }

    public void onSearch(String query, int searchScope) {
    }

    public void onAdClick(TaggedHolder ad) {
    }

    public void onIssueOpen() {
    }

    public void onIssueNavigation() {
    }

    public void onShowMenu() {
    }

    public void onNotice(String title, String text) {
    }

    public void listen() {
    }

    public void switchToTextView() {
    }

    public void switchToPageView() {
    }

    public void articleBookmarked(String articleId) {
    }

    public void articleCommentsCountUpdate(Map<String, String> args) {
    }

    public void onPageSetUpdated() {
    }

    public void getResults(String query, String tokens) {
    }

    public void onPopupDismissed() {
    }

    public void onPageReady() {
    }
}
