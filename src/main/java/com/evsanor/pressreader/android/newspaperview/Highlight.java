/*
 * Contract for a page highlight that reports its unscaled bounds and owner, tests overlap at a
 * given scale, and draws itself.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Highlight {
    public RectF getBounds();
    public Object getOwner();
    public boolean intersects(RectF selectionRect, float scale);
    public RectF draw(Canvas canvas, float xoffset, float yoffset, float scale, float decoratorOffsetPx, boolean showAreaBorders, float highlightIntensity);
}
