/*
 * Removes an ArticleSimilarViewHolder's title and description layout listeners when its view is
 * detached from the window.
 */
package app.article.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TabletAttachStateListener implements View.OnAttachStateChangeListener
{
    public final ArticleSimilarViewHolder holder;
    
    public TabletAttachStateListener(final ArticleSimilarViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onViewAttachedToWindow(final View view) {
        Intrinsics.checkNotNullParameter((Object)view, "v");
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
        Intrinsics.checkNotNullParameter((Object)view, "v");
        final ArticleSimilarViewHolder holder = this.holder;
        // The title always loses clickLayoutListener. The description, which may be null, loses
        // secondaryLayoutListener, so no layout callbacks reach the holder after detach.
        holder.title.removeOnLayoutChangeListener(holder.clickLayoutListener);
        final ArticleSimilarViewHolder holder2 = this.holder;
        final View description = holder2.description;
        if (description != null) {
            description.removeOnLayoutChangeListener(holder2.secondaryLayoutListener);
        }
    }
}
