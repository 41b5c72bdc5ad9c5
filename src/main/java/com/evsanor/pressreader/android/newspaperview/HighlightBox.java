/*
 * Draws one highlight rectangle over a page in a style chosen by its mode: an underline for text,
 * the media item's own drawing for story images, or a padded drawable with an animated green frame
 * for everything else. The paints and drawables are static. They are built once from application
 * resources when the class loads, and every instance shares them and changes their alpha and
 * stroke width while drawing. Bounds are stored unscaled. draw() maps them to screen space and
 * hands the result to drawHighlight, which pads, clamps and paints it.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.issue2.MediaItem;

public final class HighlightBox implements Highlight {
    public static final Paint linePaint = new Paint();
    public static final Paint greenPaint = new Paint();
    public static final Rect highlightPadding;
    public static final Rect shadowPadding;
    public static final GradientDrawable highlightDrawable;
    public static final NinePatchDrawable shadowDrawable;

    public static final Paint borderPaint = new Paint();
    static {
        // Resources come from the application-wide context, so loading this class needs the
        // application instance to exist already.
        int color = PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.pressreader_main_green);
        linePaint.setColor(PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.highlight_link));
        greenPaint.setColor(color);
        // Two density-independent pixels truncated to whole pixels; e.g. density 1.5 gives 3.
        greenPaint.setStrokeWidth((int)(AppUtils.density*2));
        highlightPadding = new Rect();
        highlightDrawable = (GradientDrawable) PressReaderApp.getInstance()
                .applicationContext.getResources().getDrawable(R.drawable.highlight_drawable);
        highlightDrawable.setColor(color & 0x17FFFFFF);
        // getPadding fills highlightPadding with the drawable's padding; drawHighlight grows each
        // box by this amount before drawing it.
        highlightDrawable.getPadding(highlightPadding);

        shadowPadding = new Rect();
        shadowDrawable = (NinePatchDrawable) PressReaderApp.getInstance()
                .applicationContext.getResources().getDrawable(R.drawable.shadow_search);
        // shadowPadding is used both for target boxes and for story images.
        shadowDrawable.getPadding(shadowPadding);
    }

    /**
     * Any mode value other than these three falls to the highlightDrawable branch of
     * drawHighlight.
     */
    private static final int MODE_TEXT_HIGHLIGHT = 1;
    private static final int MODE_TARGET = 2;
    private static final int MODE_STORY_IMAGE = 3;

    /**
     * These are unscaled coordinates, and they are the only basis of equals and hashCode.
     */
    public RectF bounds;
    /**
     * For MODE_STORY_IMAGE this must be a MediaItem, because drawHighlight casts it.
     */
    public Object owner;
    public final int mode;

    static {
        // A 3-pixel gray outline, drawn only when draw() is asked for borders.
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public HighlightBox(RectF bounds, int mode, Object owner) {
        this.bounds = bounds;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object getOwner() {
        return owner;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public RectF draw(Canvas canvas, float xoffset, float yoffset, float scale, float decoratorOffsetPx, boolean showBorder, float highlightIntensity) {
        // Scales first, then offsets; e.g. bounds left 10 at scale 2 with xoffset 5 gives a screen
        // left of 25.
        RectF scaledHighlightRect = new RectF(xoffset + bounds.left * scale,
                yoffset + bounds.top * scale,
                xoffset + bounds.right * scale,
                yoffset + bounds.bottom * scale);

        drawHighlight(canvas, scaledHighlightRect, scale, highlightIntensity);

        if (showBorder)
            canvas.drawRect(scaledHighlightRect, borderPaint);

        // The returned rectangle is the one drawHighlight may have padded and clamped, not the
        // plain scaled bounds.
        return scaledHighlightRect;
    }

    @Override
    public boolean intersects(RectF selectionRect, float scale) {
        // Scales without offsets, so selectionRect must be in scaled but unshifted space;
        // intersect() changes only this local copy.
        RectF scaled = new RectF(bounds.left*scale, bounds.top*scale, bounds.right*scale, bounds.bottom*scale);
        boolean result = scaled.intersect(selectionRect);
        return result;
    }

    public void drawHighlight(Canvas canvas, RectF scaledHighlightRect, float scale, float highlightIntensity) {
        if (mode == MODE_TEXT_HIGHLIGHT) {
            // Underlines may extend 3 scaled pixels past each canvas edge. A box lying wholly
            // beyond an edge is clamped to zero or negative size and is skipped.
            float delta = 3 * scale;
            if (scaledHighlightRect.left < -delta) {
                scaledHighlightRect.left = -delta;
            }
            if (scaledHighlightRect.top < -delta) {
                scaledHighlightRect.top = -delta;
            }
            if (scaledHighlightRect.right > canvas.getWidth() + delta) {
                scaledHighlightRect.right = canvas.getWidth() + delta;
            }
            if (scaledHighlightRect.bottom > canvas.getHeight() + delta) {
                scaledHighlightRect.bottom = canvas.getHeight() + delta;
            }
            if (scaledHighlightRect.width() <= 0.0F || scaledHighlightRect.height() <= 0.0F) {
                return;
            }
            // Thickness grows with scale, and the line runs along the box's bottom edge.
            linePaint.setStrokeWidth(1.0f * scale);
            canvas.drawLine(scaledHighlightRect.left, scaledHighlightRect.bottom,
                    scaledHighlightRect.right, scaledHighlightRect.bottom, linePaint);
        } else if (mode == MODE_STORY_IMAGE) {
            MediaItem mi = (MediaItem) owner;
            // Grows the box by the shadow padding with no canvas clamping, unlike the other two
            // branches.
            scaledHighlightRect.left -= shadowPadding.left;
            scaledHighlightRect.right += shadowPadding.right;
            scaledHighlightRect.top -= shadowPadding.top;
            scaledHighlightRect.bottom += shadowPadding.bottom;

            if (scaledHighlightRect.width() <= 0.0F || scaledHighlightRect.height() <= 0.0F) {
                return;
            }
            mi.draw(canvas, scale, scaledHighlightRect);
        } else {

            Drawable drawable;
            Rect padding;
            // MODE_TARGET uses the shadow nine-patch; every other mode reaching this branch uses
            // the tinted gradient.
            if (mode == MODE_TARGET) {
                drawable = shadowDrawable;
                padding = shadowPadding;
            } else {
                drawable = highlightDrawable;
                padding = highlightPadding;
            }
            scaledHighlightRect.left -= padding.left;
            scaledHighlightRect.right += padding.right;
            scaledHighlightRect.top -= padding.top;
            scaledHighlightRect.bottom += padding.bottom;

            // Limits the padded box to at most one padding width beyond each canvas edge.
            if (scaledHighlightRect.left < -padding.left) {
                scaledHighlightRect.left = -padding.left;
            }
            if (scaledHighlightRect.top < -padding.top) {
                scaledHighlightRect.top = -padding.top;
            }
            if (scaledHighlightRect.right > canvas.getWidth() + padding.right) {
                scaledHighlightRect.right = canvas.getWidth() + padding.right;
            }
            if (scaledHighlightRect.bottom > canvas.getHeight() + padding.bottom) {
                scaledHighlightRect.bottom = canvas.getHeight() + padding.bottom;
            }
            if (scaledHighlightRect.width() <= 0.0F || scaledHighlightRect.height() <= 0.0F) {
                return;
            }

            // Drawable opacity follows intensity; e.g. 0.75 gives alpha 191.
            drawable.setAlpha((int) (255 * highlightIntensity));
            drawable.setBounds((int) scaledHighlightRect.left, (int) scaledHighlightRect.top,
                    (int) scaledHighlightRect.right, (int) scaledHighlightRect.bottom);
            drawable.draw(canvas);

            // percent grows the edge lines from nothing to full length as intensity goes from 0 to
            // 0.5. Between 0.5 and 1, fade lowers their alpha from 255 toward 0. For example, 0.25
            // gives opaque half-length lines, 0.75 gives full lines at alpha 127, and at 1 no
            // lines are drawn.
            float percent = Math.min(highlightIntensity, 0.5f) * 2f;
            float t = highlightIntensity * 2f - 1.0f;
            int fade = 255;
            if (highlightIntensity > 0.5F)
                fade = (int) (255 - t * 255);

            if (highlightIntensity < 1) {
                greenPaint.setAlpha(fade);
                // Each line starts at a corner and runs along one edge, so the four lines close
                // the rectangle when percent reaches 1.
                canvas.drawLine(scaledHighlightRect.left,
                        scaledHighlightRect.bottom,
                        scaledHighlightRect.left,
                        scaledHighlightRect.bottom - percent * (scaledHighlightRect.bottom - scaledHighlightRect.top),
                        greenPaint);
                canvas.drawLine(scaledHighlightRect.right,
                        scaledHighlightRect.bottom,
                        scaledHighlightRect.right - percent * (scaledHighlightRect.right - scaledHighlightRect.left),
                        scaledHighlightRect.bottom,
                        greenPaint);
                canvas.drawLine(scaledHighlightRect.right,
                        scaledHighlightRect.top,
                        scaledHighlightRect.right,
                        scaledHighlightRect.top + percent * (scaledHighlightRect.bottom - scaledHighlightRect.top),
                        greenPaint);
                canvas.drawLine(scaledHighlightRect.left,
                        scaledHighlightRect.top,
                        scaledHighlightRect.left + percent * (scaledHighlightRect.right - scaledHighlightRect.left),
                        scaledHighlightRect.top,
                        greenPaint);
            }
        }
    }

    /**
     * No-argument instances default to MODE_TARGET with null bounds and owner, so bounds must be
     * set before drawing, comparing or hashing.
     */
    public HighlightBox() {
        mode = MODE_TARGET;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores mode and owner, so two boxes with equal bounds are equal, which matches
        // hashCode.
        if (obj instanceof HighlightBox) {
            return ((HighlightBox) obj).bounds.equals(bounds);
        } else return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }
}
