/*
 * Removes an ArticleTextPreviewHolder's description layout listener when its view leaves the
 * window.
 */
package app.article.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneArticleAttachListener implements View.OnAttachStateChangeListener
{
    public final ArticleTextPreviewHolder holder;
    
    public PhoneArticleAttachListener(final ArticleTextPreviewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onViewAttachedToWindow(final View view) {
        // Attaching needs no work; only the non-null check runs.
        Intrinsics.checkNotNullParameter((Object)view, "v");
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
        Intrinsics.checkNotNullParameter((Object)view, "v");
        final ArticleTextPreviewHolder holder = this.holder;
        // Removing the listener on detach stops layout callbacks reaching the holder while its
        // view is off screen.
        holder.description.removeOnLayoutChangeListener(holder.layoutChangeListener);
    }
}
