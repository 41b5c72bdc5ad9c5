/*
 * Receives a bitmap that an implementer shows in its view.
 */
package app.reader.views;

import android.graphics.Bitmap;

public interface BitmapTarget {
    void setViewImageBitmap(Bitmap bitmap);
}
