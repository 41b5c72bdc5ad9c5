package com.appboy.ui.inappmessage.views;

import android.view.View;

import app.reading.fragments.ArticleFragment;
import app.talverex.ArticlePresenter;

/**
 * A tap on the article screen's page preview opens the page it shows: the current article's issue
 * at its page (ArticlePresenter.showInfo), as the preview is filled by updatePreview.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final ArticleFragment fragment;
    public final int kind;

    public ViewClickHandler(ArticleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ArticlePresenter controller = fragment.articleController;
        if (controller != null) {
            controller.showInfo(controller.getCurrentArticle());
        }
    }
}
