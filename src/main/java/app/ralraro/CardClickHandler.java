/*
 * Card-click listener for the text flow fragment: any click, whatever the article or view, opens
 * the fragment's info dialog.
 */
package app.ralraro;

import android.view.View;

import app.listeners.ArticleActionsListener;

import app.issue2.Article;

public final class CardClickHandler extends ArticleActionsListener {
    public final TextViewFlowFragment fragment;

    public CardClickHandler(TextViewFlowFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCardClick(Article article, View view) {
        TextViewFlowFragment fragment = this.fragment;
        int defaultIndex = TextViewFlowFragment.DEFAULT_VALUE;
        fragment.showInfoDialog();
    }
}
