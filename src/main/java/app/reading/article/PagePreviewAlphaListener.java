/*
 * Applies each frame's animated value as alpha to both containers of a page preview, so they fade
 * together. The animator must produce Float values, since the value is cast to float and unboxed.
 */
package app.reading.article;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PagePreviewAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedPagePreview previewView;

    public PagePreviewAlphaListener(final AnimatedPagePreview view) {
        previewView = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        previewView.firstContainer.setAlpha(alpha);
        previewView.secondContainer.setAlpha(alpha);
    }
}
