/*
 * Renders a span of text as a rule: it reserves one pixel of width and strokes a line along the
 * top of its line box.
 */
package app.reader.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

// Draws a horizontal line of the given width in place of the text.
public final class LineSpan extends ReplacementSpan {
    public final int lineWidth;

    public LineSpan(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        // Reserving one pixel keeps the replaced text from taking horizontal space.
        return 1;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The line starts at x 0 rather than at the x argument and uses the text paint's color and
        // stroke.
        canvas.drawLine(0.0F, (float)top, (float)this.lineWidth, (float)top, paint);
    }
}
