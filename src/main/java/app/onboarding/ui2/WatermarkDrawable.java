/*
 * Draws a shared logotype centred on the canvas, keeping its aspect ratio, at widthPx wide or half
 * the canvas width when widthPx is 0. The shared logo is loaded once and faded to alpha 25 of 255.
 * setAlpha gives an instance its own mutated copy so other instances keep the shared alpha.
 */
package app.onboarding.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;

public final class WatermarkDrawable extends Drawable {
    public static final Drawable logo = PressReaderApp.getInstance().applicationContext
            .getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();

    public Drawable tintedLogo;
    public int widthPx = 0;

    static {
        logo.setAlpha(25);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable logo = this.tintedLogo != null ? tintedLogo
                : WatermarkDrawable.logo;

        int width = widthPx != 0 ? widthPx : (int) (canvas.getWidth() / 2.0f);
        // Height keeps the logo's aspect ratio, e.g. an intrinsic 100x40 logo drawn 300 wide is
        // 120 high.
        int height = (int) (logo.getIntrinsicHeight() * width * 1.0f
                / logo.getIntrinsicWidth());

        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Centres the box; on a 600x400 canvas a 300x120 logo gets left 150 and top 140.
        rect.left = (canvas.getWidth() - width) / 2;
        rect.right = rect.left + width;
        rect.top = (canvas.getHeight() - height) / 2;
        rect.bottom = rect.top + height;

        logo.setBounds(rect);
        logo.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (tintedLogo == null) {
            // The copy is made once per instance, so later calls change only this instance's
            // alpha.
            tintedLogo = logo.getConstantState().newDrawable().mutate();
        }

        tintedLogo.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
