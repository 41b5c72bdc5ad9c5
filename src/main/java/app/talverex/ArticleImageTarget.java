/*
 * Glide target that places a loaded bitmap as the bottom drawable of the view's source title. It
 * then clears that title's text and resets its margin through ArticleDetailsView.
 */
package app.talverex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleImageTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(final Object resource, final Transition transition) {
        final Bitmap bitmap = (Bitmap) resource;
        // The fourth position of setCompoundDrawablesWithIntrinsicBounds is the bottom drawable,
        // and the density comes from toolbarTitle's resources.
        this.view.sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(this.view.toolbarTitle.getResources(),
                bitmap));
        this.view.sourceTitle.setText(null);
        ArticleDetailsView.resetSourceTitleMargin(this.view);
    }

    public ArticleImageTarget(final ArticleDetailsView view) {
        this.view = view;
    }


}
