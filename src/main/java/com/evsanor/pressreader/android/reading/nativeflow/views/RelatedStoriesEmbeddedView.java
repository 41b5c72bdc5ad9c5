/*
 * Shows related stories in a horizontal scroller. Instead of using a click listener on each story,
 * it resolves taps in onInterceptTouchEvent. bindStories keeps the list and the listener before
 * delegating, so a tapped child can be matched to the story at the same index. A tap counts only
 * if the finger came up within 500 ms of going down and did not land on the story's context-menu
 * view. Interception always returns false, so children still receive every event.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.issue2.Article;
import app.reader.views.WindowUtils;

import com.evsanor.ledevoirandroid.R;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {
    public List<Article> stories;
    public StoryListener storyListener;
    /**
     * Time in ms of the last ACTION_DOWN. ACTION_UP compares against it to tell taps from long
     * presses.
     */
    public long lastTouchTime;

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void bindStories(List<Article> stories, int pageWidth, StoryListener listener) {
        this.stories = stories;
        this.storyListener = listener;

        super.bindStories(stories, pageWidth, listener);
    }

    /**
     * Left empty, so no story has its own click listener and taps are handled in
     * onInterceptTouchEvent.
     */
    @Override
    public final void setStoryClickListener(StoryListener listener, Article article, View view) {

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves, ancestors are asked not to intercept, so the gesture
                // stays with this view and its scroller.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_UP:
                // If more than 500 ms passed since ACTION_DOWN, the release is not treated as a
                // tap.
                if (System.currentTimeMillis() - lastTouchTime > 500) {
                    break;
                }

                // Converts the touch into storiesContainer coordinates. It adds the horizontal
                // scroll of the container's parent and subtracts the container's offset within
                // this view. Example: touch x 100, scroll 300, container left 20 give 380. The
                // parent must be a HorizontalScrollView or the cast throws.
                Rect articleRect = WindowUtils.getRelativeRect(storiesContainer, this);
                int offsetX = ((HorizontalScrollView)storiesContainer.getParent()).getScrollX() - articleRect.left;
                int offsetY = -articleRect.top;
                Point touchPoint = new Point((int) (ev.getX() + offsetX), (int) (ev.getY() + offsetY));

                for (int i = 0; i < storiesContainer.getChildCount(); i++) {
                    ViewGroup storyView = (ViewGroup) storiesContainer.getChildAt(i);
                    // Only the x range is checked. The first child that contains x is chosen, and
                    // child i is matched to stories.get(i), so the two must line up in order.
                    if (touchPoint.x >= storyView.getLeft() && touchPoint.x <= storyView.getRight()) {
                        int relativeX = touchPoint.x - storyView.getLeft();
                        int relativeY = touchPoint.y - storyView.getTop();

                        Rect contextMenuRect = WindowUtils.getRelativeRect(storyView.findViewById(R.id.related_contextMenu),
                                                                           storyView);
                        // Touches inside the related_contextMenu view are skipped. The loop still
                        // stops at this child, so no other story is tried.
                        if (!contextMenuRect.contains(relativeX, relativeY)) {
                            storyListener.onStoryClick(stories.get(i));
                        }
                        break;
                    }
                }

                break;
        }

        return false;
    }
}
