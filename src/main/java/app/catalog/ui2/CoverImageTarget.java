/*
 * Glide target that receives a decoded cover bitmap, records its size on the newspaper the first
 * time, and sizes the cover container before showing the image. When the size is first recorded,
 * it dispatches an UpdatePreviewSize event to the host. The layout step then reads the host's
 * binding, while the bitmap itself goes to the masthead binding passed in.
 */
package app.catalog.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import binding.CatalogBinding;
import app.catalog.Newspaper;
import app.display.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverImageTarget extends SimpleTarget<Bitmap> {
    public final Newspaper newspaper;
    public final OrderTipsHost fragment;
    public final CatalogBinding masthead;

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        // priority 0 means the size is not yet recorded. Afterwards priority holds the bitmap
        // width and position holds its height, and the event is sent only on this first fill.
        if (this.newspaper.priority == 0) {
            this.newspaper.priority = bitmap.getWidth();
            this.newspaper.position = bitmap.getHeight();
            OrderTipsHost host = this.fragment;
            CatalogEvent.UpdatePreviewSize event = new CatalogEvent.UpdatePreviewSize(this.newspaper);
            host.dispatch(event);
        }

        OrderTipsHost host = this.fragment;
        Newspaper current = this.newspaper;
        CatalogBinding binding = host.getBinding();
        if (binding.coverContainer != null) {
            View headerView = binding.headerView;
            if (headerView != null) {
                headerView.measure(-1, -2);
            }

            // Cover height is capped at a third of the screen height
            int height = (int)(AppUtils.getScreenSize(host.requireContext()).y * 0.33);
            // Both positive checks keep the division below from dividing by zero. It computes the
            // height for the container width at the image's aspect ratio. Example: width 1080 and
            // an 800x1000 image give 1350, so the 660 cap from a 2000-pixel screen wins.
            if (binding.coverContainer.getWidth() > 0 && current.priority > 0) {
                int imageHeight = current.position;
                int scaledHeight = binding.coverContainer.getWidth() * imageHeight / current.priority;
                if (height > scaledHeight) {
                    height = scaledHeight;
                }
            }

            ViewGroup.LayoutParams layoutParams = binding.coverContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
            }

            binding.coverContainer.requestLayout();
        }

        this.masthead.coverImage.setImageBitmap(bitmap);
    }

    public CoverImageTarget(Newspaper newspaper, OrderTipsHost fragment, CatalogBinding masthead) {
        super();
        this.newspaper = newspaper;
        this.fragment = fragment;
        this.masthead = masthead;
    }

}
