/*
 * Lays out a PRImageView with a square bitmap in a 400x600 box and reads its image matrix. When
 * vertical fill is on, the picture scales to fill the height and is centred across. When it is
 * off, the picture scales to the width only.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PRImageViewTest {

    private static float[] laidOut(boolean fillVertically) {
        Context context = RuntimeEnvironment.getApplication();
        PRImageView image = new PRImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setNeedFillVertically(fillVertically);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Setting the bitmap's density to the display density keeps the drawable at 200x200 px,
        // which the expected scales rely on.
        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        image.setImageBitmap(bitmap);
        image.layout(0, 0, 400, 600);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pictureFillsTheWidthOrElseTheHeightCentredAcross() {
        // Filling 600 high from 200 gives scale 3, so the picture is 600 wide. Centred in 400, it
        // shifts by (400 - 600) / 2 = -100.
        float[] filled = laidOut(true);
        assertEquals(3f, filled[Matrix.MSCALE_X], 0.001f);
        assertEquals(3f, filled[Matrix.MSCALE_Y], 0.001f);
        assertEquals(-100f, filled[Matrix.MTRANS_X], 0.001f);

        // Width only: 400 / 200 gives scale 2, with no horizontal shift.
        float[] widthOnly = laidOut(false);
        assertEquals(2f, widthOnly[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, widthOnly[Matrix.MTRANS_X], 0.001f);
    }
}
