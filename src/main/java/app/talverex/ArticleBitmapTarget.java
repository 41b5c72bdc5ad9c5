/*
 * Glide target that shows a loaded bitmap as the left drawable of the article view's toolbar title
 * image. When that image view is absent, the bitmap goes on the toolbar title itself. In both
 * cases the title text is then cleared, so only the image shows.
 */
package app.talverex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleBitmapTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(final Object resource, final Transition transition) {
        // The resource must be a Bitmap; any other type fails this cast.
        final Bitmap bitmap = (Bitmap) resource;
        final TextView imageView = this.view.toolbarTitleImage;
        if (imageView != null) {
            // The drawable takes its resources from toolbarTitle even when it is placed on the
            // separate image view.
            imageView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.toolbarTitle.getResources(), bitmap), null, null, null);
        }
        else {
            this.view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.toolbarTitle.getResources(), bitmap), null, null, null);
        }
        this.view.toolbarTitle.setText((CharSequence) "");
    }

    public ArticleBitmapTarget(final ArticleDetailsView view) {
        this.view = view;
    }


}
