/*
 * One-shot global-layout listener. Once the gallery binding has been laid out, it records the
 * gallery's measured width on the ImageGalleryFragment and attaches an adapter over the fragment's
 * resource ids.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.ImageGalleryFragment;

import java.util.ArrayList;

import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding;

public final class PublicationsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ArticleImageGalleryBinding host;
    public final ImageGalleryFragment activity;

    public PublicationsLayoutListener(ArticleImageGalleryBinding arg1, ImageGalleryFragment arg2) {
        this.host = arg1;
        this.activity = arg2;
    }

    @Override  // android.view.ViewTreeObserver$OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The listener removes itself first, so it runs only for the first layout pass.
        this.host.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The width is read during the layout callback, so it reflects the gallery's measured
        // size, and it is stored before the adapter is created.
        this.activity.imageWidth = this.host.articleGallery.getWidth();
        ImageGalleryFragment v0 = this.activity;
        ArrayList v1 = v0.getResourceIds();
        // With no resource ids, pageCount and the adapter stay as they were.
        if (v1 != null) {
            v0.pageCount = v1.size();
            v0.getBinding().articleGallery.setAdapter(v0.new ImageGalleryAdapter(v1));
        }
    }
}
