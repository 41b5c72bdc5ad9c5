package imageload;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Hears how an image load ends; onResourceReady returns true when it has shown the image itself.
 */
public interface ImageLoadListener<T> {
    void onLoadFailed(GlideException e);

    boolean onResourceReady(Object resource);
}
