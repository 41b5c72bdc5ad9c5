/*
 * Subclass of ArticleAdapter that adds no behaviour of its own; its constructor hands the feed
 * provider, listeners, image picker, reading source and login request straight to the parent.
 */
package app.collections2;

import callbacks.ArticleCallbacks;

import app.reading.article.ImagePicker;

import articles.events.HomeFeedListener;

import homefeed.FeedProvider;

import app.talverex.ReadingSource;

public final class ArticleCommentAdapter extends ArticleAdapter {
    public ArticleCommentAdapter(FeedProvider contentSource, HomeFeedListener homeFeedListener, ArticleCallbacks articleCallbacks, ImagePicker imagePicker, ReadingSource readingSource, Runnable requestLogin) {
        super(contentSource, homeFeedListener, articleCallbacks, imagePicker, readingSource, requestLogin);
    }
}
