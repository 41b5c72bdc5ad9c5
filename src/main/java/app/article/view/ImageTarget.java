/*
 * Glide target that shows a loaded cover in the host's backgroundSwitcher. If imageBounds are
 * still empty, it first fills them from the drawable, so layoutCover can size the page strip.
 */
package app.article.view;

import android.graphics.drawable.Drawable;

import app.tasks.TaskRunnable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageTarget extends SimpleTarget {
    public final NewspaperViewHolder host;
    public final boolean useAnimation;

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Drawable image = (Drawable) obj;
        // Same check as ImageSizeTarget: whichever target finishes first sets the size, and the
        // other then skips it.
        if (host.imageBounds.width() == 0 || host.imageBounds.height() == 0) {
            host.imageBounds.right = image.getIntrinsicWidth();
            host.imageBounds.bottom = image.getIntrinsicHeight();
            host.layoutCover();
        }

        // useAnimation comes from bindNewspaper's inAnimation. bind passes false, so a first bind
        // sets the drawable directly and posts a TaskRunnable to the switcher.
        if (useAnimation) {
            host.backgroundSwitcher.setDrawableAnimated(image);
        } else {
            host.backgroundSwitcher.setDrawable(image);
            host.backgroundSwitcher.post(new TaskRunnable(host.backgroundSwitcher, TaskRunnable.TYPE_ANIMATED_IMAGE_SWITCHER_ROI));
        }
    }

    public ImageTarget(NewspaperViewHolder host, boolean useAnimation) {
        this.host = host;
        this.useAnimation = useAnimation;
    }
}
