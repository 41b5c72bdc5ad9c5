/*
 * Glide target that sets a loaded drawable as the left drawable of the toolbar title image, or of
 * the toolbar title when that image view is null. It then clears the title text.
 */
package app.talverex;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleDrawableTarget extends CustomTarget {
    public final ArticleDetailsView view;

    /**
     * Left empty, so the drawable set earlier stays on the title after Glide clears this target.
     */
    @Override
    public final void onLoadCleared(final Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(final Object resource, final Transition transition) {
        final Drawable drawable = (Drawable) resource;
        final TextView imageView = this.view.toolbarTitleImage;
        if (imageView != null) {
            imageView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        else {
            this.view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Null text clears the title, leaving only the drawable visible.
        this.view.toolbarTitle.setText((CharSequence) null);
    }

    public ArticleDrawableTarget(final ArticleDetailsView view) {
        this.view = view;
    }


}
