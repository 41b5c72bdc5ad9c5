/*
 * Article row that also shows a horizontal set of related stories and slides them with a parallax
 * effect while scrolling. bind lets ArticleViewHolder bind the article first. It then fills the
 * stories view with the article's media list and a listener that forwards taps and menu requests
 * to the HomeFeedListener.
 */
package app.article.view;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

import app.talverex.ReadingSource;
import app.display.AppUtils;
import app.feed2.ArticleItem;
import callbacks.ArticleCallbacks;
import app.issue2.Article;
import app.reading.article.ImagePicker;
import articles.events.HomeFeedListener;

public final class RelatedStoriesViewHolder extends ArticleViewHolder {
    public static final int VIEW_TYPE = 0;

    public RelatedStoriesView relatedStories;
    /** The background that applyParallax moves; rows without one have none. */
    public View parallaxTarget;

    public RelatedStoriesViewHolder(View itemView) {
        super(itemView);
        relatedStories = itemView.findViewById(R.id.related_stories);
    }

    @Override
    public void applyParallax(int offset) {
        if (parallaxTarget != null) {
            // The background moves at a fifth of the offset, only toward smaller values, with -1
            // meaning unset: offset 100 gives 20.
            final int backgroundTranslate = offset / 5;
            if (parallaxOffset == -1 || parallaxOffset > backgroundTranslate) {
                parallaxOffset = backgroundTranslate;
                applyOffset(parallaxOffset);
            }
        }

        RelatedStoriesView storyList = relatedStories;
        if (storyList == null) {
            return;
        }
        int step = 0;
        if (offset > 0) {
            // E.g. container width 1000, three children and offset 90 give step = 400 + 90 / 3 =
            // 430; with exactly two children the offset is divided by 4.
            step = (int) (storyList.storiesContainer.getWidth() / 2.5) + offset / (storyList.storiesContainer.getChildCount() == 2 ? 4 : 3);
        }

        // total counts down from at most 3, so earlier children are pulled back more. With density
        // 2 (minLeft 60) and step 430, three children get 250, 310 and 370.
        int total = Math.min(storyList.storiesContainer.getChildCount(), 3);
        for (int i = 0; i < storyList.storiesContainer.getChildCount(); ++i) {
            int minLeft = (int) (30 * AppUtils.density);
            int left = step - (minLeft * total--);
            // A child at translation 0 or less is set to 0, so this loop never moves a child away
            // from 0 itself.
            boolean shouldMove = left > 0 && storyList.storiesContainer.getChildAt(i).getTranslationX() > 0;
            storyList.storiesContainer.getChildAt(i).setTranslationX(shouldMove ? left : 0);
        }
    }

    /** Shifts the background sideways by the offset, as the newspaper row shifts its pages. */
    public void applyOffset(int offset) {
        parallaxTarget.setTranslationX(offset);
    }

    @Override
    public void bind(Service service, ArticleItem item, HomeFeedListener listener,
              ArticleCallbacks callbacks, ImagePicker sectionConfig, ReadingSource readingSource) {
        super.bind(service, item, listener, callbacks, sectionConfig, readingSource);

        // Layouts without a related_stories view leave the field null, and the row then binds only
        // the article.
        if (relatedStories == null) {
            return;
        }

        relatedStories.bindStories(item.article.mediaList, sectionConfig.width, new RelatedStoriesViewHolder.RelatedStoriesClickListener(listener));
    }

    /**
     * Maps the stories view's callbacks onto HomeFeedListener: a shown story and its view go to
     * onArticleMenu, and a click goes to onArticleClick.
     */
    public static final class RelatedStoriesClickListener implements RelatedStoriesView.StoryListener {
        public final HomeFeedListener listener;

        public RelatedStoriesClickListener(HomeFeedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStoryShown(Article item, View view) {
            listener.onArticleMenu(item, view);
        }

        @Override
        public void onStoryClick(Article item) {
            listener.onArticleClick(item);
        }
    }
}
