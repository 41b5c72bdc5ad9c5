/*
 * Reacts to layout changes on an ArticleSimilarViewHolder view by refitting the description under
 * the title and scheduling a relayout. The last layout seen is kept in a Ref.ObjectRef shared with
 * whoever created the listener, so repeated callbacks with identical bounds do nothing. On a
 * change, the description's line cap is recomputed from the title's current line count and its
 * text is set ellipsized.
 */
package app.article.view;

import android.view.View;

import app.feed2.ArticleItem;
import app.tasks.TaskRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DescriptionLayoutChangeListener implements View.OnLayoutChangeListener
{
    public final ArticleSimilarViewHolder articleHolder;
    public final ArticleItem articleCardView;
    /**
     * Holds the last ArticleViewHolder.LayoutState handled. It is shared by reference, so a write
     * here is seen by everyone holding the same Ref.
     */
    public final Ref.ObjectRef descriptionLayoutState;
    
    public DescriptionLayoutChangeListener(final Ref.ObjectRef descriptionLayoutState, final ArticleSimilarViewHolder articleHolder, final ArticleItem articleCardView) {
        this.descriptionLayoutState = descriptionLayoutState;
        this.articleHolder = articleHolder;
        this.articleCardView = articleCardView;
    }
    
    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final Ref.ObjectRef descriptionLayoutState = this.descriptionLayoutState;
        final ArticleSimilarViewHolder articleHolder = this.articleHolder;
        final ArticleItem articleCardView = this.articleCardView;
        Intrinsics.checkNotNullParameter((Object)descriptionLayoutState, "$descriptionLayoutState");
        Intrinsics.checkNotNullParameter((Object)articleHolder, "this$0");
        Intrinsics.checkNotNullParameter((Object)articleCardView, "$articleCardView");
        final ArticleViewHolder.LayoutState layoutState = new ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // LayoutState includes the old bounds too, so the call is skipped only when all eight
        // values match the previous one.
        if (Intrinsics.areEqual((Object)layoutState, descriptionLayoutState.element)) {
            return;
        }
        descriptionLayoutState.element = layoutState;
        // Title and description share five lines. A 2-line title leaves 3 for the description; a
        // title of 5 or more lines leaves 0.
        articleHolder.description.setMaxLines(Math.max(0, 5 - articleHolder.title.getLineCount()));
        articleHolder.setEllipsizedText(((ArticleViewHolder)articleHolder).description, articleCardView.article);
        // Posted with a 1 ms delay so the relayout runs after the current layout pass instead of
        // inside it.
        articleHolder.title.postDelayed(new TaskRunnable(articleHolder, TaskRunnable.TYPE_ARTICLE_VIEW_HOLDER_RELAYOUT), 1L);
    }
}
