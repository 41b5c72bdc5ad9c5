// Stands in for com.twitter.sdk.android.tweetui.internal.MultiTouchImageView (Twitter Kit): an image view scaled through its matrix.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

public class MultiTouchImageView extends ImageView {
    public final Matrix e = new Matrix();
    final float[] values = new float[9];

    public MultiTouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        e.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Shows the image through the current matrix. */
    public void c() {
        setImageMatrix(e);
    }
}
