package androidx.activity;

import android.widget.LinearLayout;

import com.evsanor.pressreader.android.ArticleImageGalleryFragment;
import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding;

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // The gallery's auto-hide: fades out the playback controls while they are shown.
                ArticleImageGalleryFragment fragment = (ArticleImageGalleryFragment) target;
                LinearLayout controls = ((ArticleImageGalleryBinding) fragment.getBinding()).playbackControlBar;
                if (controls.getAlpha() == 1.0f) {
                    fragment.toggleControls();
                }
                return;
            }
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}
