/*
 * Comment-count bubble for one article, drawn as a rounded label with a small tail above the
 * article's top-right corner. The label bitmap is cached and rebuilt only when the page scale or
 * the displayed number changes. draw always returns null, so drawItems records no region for
 * bubbles.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.reader.views.CommentBubble;
import app.display.AppUtils;
import app.issue2.Article;
import logging.Logger;

public final class NumberBubble extends CommentBubble implements Highlight {

    public NumberBubble(Article article) {
        super(article);
    }

    @Override
    public RectF draw(final Canvas canvas, float x, float y, float scale, float viewScale, boolean selected, float value) {
        int newIndex = this.position;
        // A position of 0 draws nothing.
        if (newIndex == 0) {
            return null;
        }

        float pageScale, pad, cornerPad, textSize;
        RectF rect = null;
        String text;
        Context context;

        // The bubble is sized by the ratio of render scale to view scale, so it grows and shrinks
        // with page zoom.
        pageScale = scale / viewScale;
        // the cached bubble is rebuilt only when its scale or number changes
        if (!(this.scale == pageScale) || this.index != newIndex || this.bitmap == null) {
            Path path;
            Rect textRect;

            // With pageScale 1 and scaledDensity 2, pad is 8 and cornerPad is sqrt(32), about
            // 5.66.
            pad = 4 * pageScale * AppUtils.scaledDensity;
            cornerPad = (float) Math.sqrt(pad * pad / 2);
            context = PressReaderApp.getInstance().applicationContext;
            textSize = (int) context.getResources().getDimension(R.dimen.bubble_text_size) * pageScale;
            text = String.valueOf(newIndex);
            Paint textPaint = CommentBubble.textPaint;
            textPaint.setTextSize(textSize);
            textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);

            // Narrow numbers are widened to a square text area, so single digits still give a
            // bubble at least as wide as it is tall.
            if (textRect.width() < textRect.height()) {
                textRect.right = textRect.left + textRect.height();
            }

            // extra pad at the bottom holds the bubble's tail
            rect = new RectF(0f, 0f, textRect.width() + pad * 2, textRect.height() + pad * 2 + pad);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            int width, height;
            try {
                width = (int) Math.ceil(rect.width());
                height = (int) Math.ceil(rect.height());
                // Zero-sized bitmaps cannot be created, so tiny scales draw nothing. Any failure
                // creating the bitmap is logged and also draws nothing.
                if (width < 1 || height < 1) {
                    return null;
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.scale = pageScale;
                index = newIndex;
            } catch (Throwable e) {
                Logger.error(e);
                return null;
            }

            final Canvas bubbleCanvas = new Canvas(bitmap);
            path = new Path();
            RectF roundRect = new RectF(0f, 0f, rect.width(), rect.height() - pad);
            path.addRoundRect(roundRect, cornerPad, cornerPad, Path.Direction.CCW);

            // The tail is a triangle at the bottom-left, running from pad*2 above the bottom down
            // to the bottom edge and back in to (pad, bottom - pad).
            path.moveTo(0f, rect.height() - pad * 2);
            path.lineTo(0f, rect.height());
            path.lineTo(pad, rect.height() - pad);
            path.close();
            // The fill paint is hatePaint when comment.positionIndex exceeds
            // comment.sectionNumber, otherwise likePaint.
            bubbleCanvas.drawPath(path, (comment.positionIndex > comment.sectionNumber) ? hatePaint : likePaint);

            bubbleCanvas.drawText(text, rect.width() / 2, textRect.height() + pad, textPaint);
            bubbleCanvas.save();
        }

        if (bitmap != null && bounds != null) {
            // Centers the bubble horizontally on the bounds' right edge, with its bottom on the
            // bounds' top.
            canvas.drawBitmap(bitmap, x + bounds.right * scale - bitmap.getWidth() / 2, y + bounds.top * scale - bitmap.getHeight(), null);
        }

        return null;
    }

    @Override
    public boolean intersects(RectF rectf, float scale) {
        // Builds a new scaled rect, so RectF.intersect only changes that copy and leaves bounds
        // unchanged.
        return new RectF(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale).intersect(rectf);
    }

    @Override
    public Object getOwner() {
        return comment;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

}
