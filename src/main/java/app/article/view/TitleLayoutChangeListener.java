/*
 * Responds to title layout changes in an ArticleSimilarViewHolder by splitting a five-line budget
 * between title and description. A Ref.ObjectRef shared with its creator remembers the last
 * layout, so identical callbacks return early. On a real change it shows and fills the
 * description, registers the holder's secondaryLayoutListener on it, caps the title, and posts a
 * relayout for the holder.
 */
package app.article.view;

import android.view.View;

import app.feed2.ArticleItem;
import app.reading.article.TextStyler;
import app.tasks.TaskRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TitleLayoutChangeListener implements View.OnLayoutChangeListener
{
    public final ArticleSimilarViewHolder articleHolder;
    public final ArticleItem articleCardView;
    public final Ref.ObjectRef titleLayoutState;
    
    public TitleLayoutChangeListener(final Ref.ObjectRef titleLayoutState, final ArticleSimilarViewHolder articleHolder, final ArticleItem articleCardView) {
        this.titleLayoutState = titleLayoutState;
        this.articleHolder = articleHolder;
        this.articleCardView = articleCardView;
    }
    
    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final Ref.ObjectRef titleLayoutState = this.titleLayoutState;
        final ArticleSimilarViewHolder articleHolder = this.articleHolder;
        final ArticleItem articleCardView = this.articleCardView;
        Intrinsics.checkNotNullParameter((Object)titleLayoutState, "$titleLayoutState");
        Intrinsics.checkNotNullParameter((Object)articleHolder, "this$0");
        Intrinsics.checkNotNullParameter((Object)articleCardView, "$articleCardView");
        final ArticleViewHolder.LayoutState layoutState = new ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // The call is skipped only when all eight bounds, new and old, match the stored state.
        if (Intrinsics.areEqual((Object)layoutState, titleLayoutState.element)) {
            return;
        }
        titleLayoutState.element = layoutState;
        if (articleHolder.description != null) {
            // The description gets five lines minus the title's lines. A 3-line title leaves 2; a
            // 5-line title leaves 0.
            final int max = Math.max(0, 5 - articleHolder.title.getLineCount());
            articleHolder.description.setMaxLines(max);
            articleHolder.description.setVisibility(0);
            TextStyler.instance.styleBody(articleHolder.description);
            articleHolder.setEllipsizedText(articleHolder.description, articleCardView.article);
            // Hooks the description's own layout changes once its text and line cap are set.
            // TabletAttachStateListener removes this listener on detach.
            articleHolder.description.addOnLayoutChangeListener(articleHolder.secondaryLayoutListener);
        }
        // The title cap equals its current line count but never exceeds five.
        articleHolder.title.setMaxLines(Math.min(5, articleHolder.title.getLineCount()));
        // The relayout runs 1 ms later, after this layout pass.
        articleHolder.title.postDelayed(new TaskRunnable(articleHolder, TaskRunnable.TYPE_ARTICLE_VIEW_HOLDER_RELAYOUT), 1L);
    }
}
