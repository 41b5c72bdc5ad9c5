package catalog.issues;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ip.l_2;

import wo.m_2;

/**
 * Image load target that hands the loaded bitmap to the callback; size is passed to the base
 * class.
 */
public final class BitmapTarget extends s4.c_2 {
    public final l_2<Bitmap, m_2> callback;

    @Override
    public final void c(Object obj, t4.d_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        this.callback.invoke(bitmap);
    }

    @Override
    public final void m(Drawable drawable) {
    }

    public BitmapTarget(l_2 callback, int size) {
        super(size);
        this.callback = callback;
    }
}
