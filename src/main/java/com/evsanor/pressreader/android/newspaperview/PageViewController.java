/*
 * Contract for a controller that lays out newspaper pages: lifecycle resets, scroll and zoom
 * state, page, row and column lookup by coordinate, readiness, and toolbar overlays.
 */
package com.evsanor.pressreader.android.newspaperview;

public interface PageViewController {

    void recycle();

    void reset();

    boolean isScrollable(float delta);
    float getScrollOffset(boolean isHorizontal);
    boolean isAnimating();
    boolean isZoomed();
    boolean isScaleAllowed(float scale);
    float getScale();
    int indexForPosition(float x);
    float getMinScale();

    int getCurrentPage();
    int getPageCount();
    int getPageIndexAt(float x);

    boolean isReady();

    void layoutPages();
    int getRowAt(float f);
    int getColumnCount();
    NewspaperOverlay[] getToolbarItems();
}
