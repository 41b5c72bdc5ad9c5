package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.issue2.Article;
import app.issue2.ArticleImage;
import callbacks.ArticleCallbacks;

/**
 * Base of the article layouts: the article shown, the image picked for its header and the
 * document its images are rendered from (null when they load from the server).
 */
public abstract class ArticleLayoutBase extends FrameLayout {
    public Article article;
    public ArticleImage selectedImage;
    public ArticleCallbacks imageSource;

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPdfDocumentController(ArticleCallbacks controller) {
        imageSource = controller;
    }
}
