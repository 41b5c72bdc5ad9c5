/*
 * Base for image request descriptions that subclasses turn into a Glide request for a view. clone
 * gives a shallow copy and returns null only if cloning throws, which implementing Cloneable rules
 * out here.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

import logging.Logger;

public abstract class ImageTarget implements Cloneable {
    public int width;
    public boolean enabled = true;

    public abstract RequestBuilder<Bitmap> buildRequest(View view);

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.log(e);
        }

        return null;
    }
}
