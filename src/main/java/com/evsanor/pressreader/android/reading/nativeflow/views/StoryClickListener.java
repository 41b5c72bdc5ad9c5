/*
 * Forwards a single click on a related story card to StoryListener.onStoryClick, passing the
 * article bound at construction. RelatedStoriesView creates one of these for each card it
 * inflates.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import app.issue2.Article;

import app.article.events.SingleClickListener;

public final class StoryClickListener extends SingleClickListener {
    public final RelatedStoriesView.StoryListener listener;
    public final Article article;

    public StoryClickListener(RelatedStoriesView.StoryListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onSingleClick(View v) {
        listener.onStoryClick(article);
    }
}
