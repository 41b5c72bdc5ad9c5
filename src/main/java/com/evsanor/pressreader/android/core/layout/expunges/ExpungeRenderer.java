/*
 * Paints expunge boxes onto a canvas. Each page rectangle is scaled and offset into canvas
 * coordinates and skipped if it lies outside the canvas. Otherwise it is filled, with an optional
 * solid border ring, and a centered label is drawn over it.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.di3.PressReaderApp;

import app.issue2.PageRect;

import app.display.AppUtils;

public final class ExpungeRenderer {
    public static void draw(Expunge expunge, Canvas canvas, float offsetX, float offsetY, float scale) {
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(expunge.fillColor);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(expunge.borderColor);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(expunge.fontColor);
        // Dividing by density offsets the density factor that the sp conversion applies, so the
        // pixel size tracks fontSize times scale, still adjusted by the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                ((float) (expunge.fontSize) * scale) / AppUtils.density,
                PressReaderApp.getInstance().applicationContext.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);

        for (PageRect rect : expunge.rects) {
            RectF canvasRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // Page coordinates map as page * scale + offset; for example, left 10, width 100,
            // scale 2 and offsetX 5 give canvas x from 25 to 225.
            RectF drawRect = new RectF(
                    rect.left * scale + offsetX,
                    rect.top * scale + offsetY,
                    (rect.left + rect.width) * scale + offsetX,
                    (rect.top + rect.height) * scale + offsetY);
            if (RectF.intersects(drawRect, canvasRect)) {
                if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                    // The border is painted as a full filled box, and the fill drawn over it
                    // afterwards covers everything except the inset ring.
                    canvas.drawRect(drawRect, borderPaint);
                    // shrink the fill area so the border stays visible around it
                    int thickness = expunge.borderThickness.ordinal() + 1;
                    // Thin, Medium and Thick give insets of 1, 2 and 3 page units, scaled like the
                    // rectangle; with Medium in the example above the fill spans 29 to 221,
                    // leaving a 4-pixel border.
                    drawRect.set(
                            (rect.left + thickness) * scale + offsetX,
                            (rect.top + thickness) * scale + offsetY,
                            (rect.left + rect.width - thickness) * scale + offsetX,
                            (rect.top + rect.height - thickness) * scale + offsetY);
                }
                canvas.drawRect(drawRect, fillPaint);
                if (!TextUtils.isEmpty(expunge.label)) {
                    // The label wraps to the width of the fill area, centered, with normal line
                    // spacing.
                    Layout layout = new StaticLayout(
                            expunge.label,
                            textPaint,
                            (int) drawRect.width(),
                            Layout.Alignment.ALIGN_CENTER,
                            1,
                            0.0f,
                            false);
                    // The translate moves the layout's origin to the fill's top-left corner, and
                    // save/restore keeps that shift from affecting later drawing.
                    canvas.save();
                    canvas.translate(drawRect.left, drawRect.top);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
