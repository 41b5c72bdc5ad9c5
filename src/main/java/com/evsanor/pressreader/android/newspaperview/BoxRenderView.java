/*
 * Keeps three DisplayBox objects and rotates them as the reader turns, so a turn reuses the box
 * already filled for that sibling instead of loading it again. setCurrentPage fills the current
 * box with a page's spread, and setSiblings fills the neighbours from the pages just past its
 * ends. The shared zoom, offsetX and offsetY place only the current box. clampHorizontal, run
 * after gestures such as scaling, chooses between turning, clamping with an overscroll effect, and
 * leaving the offset alone. Subclasses decide how many pages a box holds through getSlotCount and
 * getSpread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.issue2.IssuePage;

/**
 * The page views' common part: the box on screen with the boxes before and after it, drawn side by
 * side PAGE_GAP apart (the siblings at their fit zoom). A drag or page-turn animation that brings a
 * sibling box to its start position makes it the current one.
 */
public abstract class BoxRenderView extends BaseRenderView {
    /**
     * All three are null until ensureBoxes and are created or cleared together, so checking
     * currentBox alone tells whether they exist.
     */
    public DisplayBox previousBox;
    public DisplayBox currentBox;
    public DisplayBox nextBox;

    public BoxRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps and double taps, scaling and raw touches each get their own listener from this
        // class or its base.
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setOnDoubleTapListener(new TapListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    /** The number of page slots of a box. */
    public abstract int getSlotCount();

    /** The pages, one per slot, of the box that shows the page. */
    public abstract IssuePage[] getSpread(IssuePage page);

    /**
     * Creates the boxes lazily because getSlotCount belongs to the subclass. Every getter calls
     * this first, so none of them returns null.
     */
    public final void ensureBoxes() {
        if (currentBox == null) {
            previousBox = new DisplayBox(this, getSlotCount());
            currentBox = new DisplayBox(this, getSlotCount());
            nextBox = new DisplayBox(this, getSlotCount());
        }
    }

    /** The first page of the box in reading order. */
    public static IssuePage getFirstPage(DisplayBox box) {
        // Slots without a page hold a null page; an empty box gives null.
        for (PageRenderer renderer : box.getRenderers()) {
            if (renderer.page != null) {
                return renderer.page;
            }
        }
        return null;
    }

    /**
     * Scans from the last slot back, so a box with only its first slot filled still yields that
     * page.
     */
    public static IssuePage getLastPage(DisplayBox box) {
        PageRenderer[] renderers = box.getRenderers();
        for (int i = renderers.length - 1; i >= 0; i--) {
            if (renderers[i].page != null) {
                return renderers[i].page;
            }
        }
        return null;
    }

    /**
     * With a two-slot box showing pages 4 and 5, the next box gets the spread of the page after 5
     * and the previous box the spread of the page before 4. At either end of the issue, that box
     * is given no pages.
     */
    public final void setSiblings() {
        IssuePage last = getLastPage(currentBox);
        IssuePage next = last != null ? last.nextPage() : null;
        if (next != null) {
            nextBox.setPages(getSpread(next));
        } else {
            nextBox.setPages();
        }
        IssuePage first = getFirstPage(currentBox);
        IssuePage previous = first != null ? first.previousPage() : null;
        if (previous != null) {
            previousBox.setPages(getSpread(previous));
        } else {
            previousBox.setPages();
        }
    }

    @Override
    public void setCurrentPage(IssuePage page, boolean reload) {
        // A null page leaves the view as it was and sends no change notice.
        if (page == null) {
            return;
        }
        ensureBoxes();
        if (reload) {
            // reload drops the current box's renderers so its pages are drawn again rather than
            // reused.
            currentBox.release();
        }
        currentPage = page;
        currentBox.setPages(getSpread(page));
        setSiblings();
        // Each new page starts at the fit zoom, at the box's start position and scrolled to the
        // top.
        zoom = currentBox.getFitZoom(currentBox.isFitMode());
        offsetX = currentBox.getStartX();
        offsetY = 0.0F;
        if (listener != null) {
            listener.onPageChanged(page);
        }
        invalidate();
    }

    public final void turnToNext() {
        // The next box's x is read before the rotation, so the new current box starts exactly
        // where it was drawn. The old previous box becomes the new next box, and setSiblings
        // refills it.
        float x = getSiblingNextX();
        DisplayBox released = previousBox;
        previousBox = currentBox;
        currentBox = nextBox;
        nextBox = released;
        showTurnedBox(x);
    }

    public final void turnToPrevious() {
        // Mirror of turnToNext: the old next box is recycled as the new previous box.
        float x = getSiblingPrevX();
        DisplayBox released = nextBox;
        nextBox = currentBox;
        currentBox = previousBox;
        previousBox = released;
        showTurnedBox(x);
    }

    public final void showTurnedBox(float x) {
        // After a turn, the current page is the first page of the newly shown box, and zoom goes
        // back to fit for that box.
        currentPage = getFirstPage(currentBox);
        zoom = currentBox.getFitZoom(currentBox.isFitMode());
        offsetX = x;
        offsetY = 0.0F;
        setSiblings();
        if (listener != null) {
            listener.onPageChanged(currentPage);
        }
    }

    @Override
    public boolean clampHorizontal() {
        if (currentPage == null) {
            return false;
        }
        DisplayBox box = getDisplayBox();
        // A 1-pixel tolerance lets a sibling that has been dragged almost to its start position
        // count as arrived. After the turn, false is returned because no clamping took place.
        if (nextBox.hasPages() && getSiblingNextX() <= nextBox.getStartX() + 1.0F) {
            turnToNext();
            return false;
        }
        if (previousBox.hasPages() && getSiblingPrevX() >= previousBox.getStartX() - 1.0F) {
            turnToPrevious();
            return false;
        }
        // Only at the first box is the right-moving offset capped, at the centred x for the
        // current zoom.
        float leftLimit = box.getCenteredX(zoom);
        if (!previousBox.hasPages() && offsetX > leftLimit) {
            offsetX = leftLimit;
            showLeftOverscroll();
            return true;
        }
        // With a 1000-px view, a box 800 px wide at this zoom and a centred x of 100, the limit is
        // 100. That equals leftLimit, so a box narrower than the view is held centred.
        float rightLimit = getViewWidth() - box.getWidthAt(zoom) - box.getCenteredX(zoom);
        if (!nextBox.hasPages() && offsetX < rightLimit) {
            offsetX = rightLimit;
            showRightOverscroll();
            return true;
        }
        return false;
    }

    @Override
    public void prepareNextPage(boolean animated) {
        // Renders the sibling ahead of a turn so it is ready when it slides in.
        getSiblingBoxNext().render();
    }

    @Override
    public void preparePreviousPage(boolean animated) {
        getSiblingBoxPrev().render();
    }

    @Override
    public void updatePages() {
        ensureBoxes();
        // All three boxes are laid out again and re-rendered, for example after a size change.
        for (DisplayBox box : new DisplayBox[] {previousBox, currentBox, nextBox}) {
            box.updateLayout();
            box.render();
        }
    }

    @Override
    public void onScaleFinished() {
        // Horizontal clamping, which may turn the page and reset zoom, runs before the vertical
        // clamp so the vertical bounds use the final box.
        clampHorizontal();
        clampVertical();
        invalidate();
    }

    @Override
    public void onFitModeChanged(boolean fit) {
        ensureBoxes();
        // All three boxes share the mode, so a sibling turned into view keeps the same fitting.
        previousBox.fitMode = fit;
        currentBox.fitMode = fit;
        nextBox.fitMode = fit;
        invalidate();
    }

    @Override
    public DisplayBox getDisplayBox() {
        ensureBoxes();
        return currentBox;
    }

    @Override
    public DisplayBox getSiblingBoxNext() {
        ensureBoxes();
        return nextBox;
    }

    @Override
    public DisplayBox getSiblingBoxPrev() {
        ensureBoxes();
        return previousBox;
    }

    /** The renderers are made for the PDF or the bitmap pages, so a change drops the boxes. */
    @Override
    public void setPdf(boolean pdf) {
        // Only a real change of mode with existing boxes drops them. Renderers made for the old
        // mode are released, and ensureBoxes builds fresh ones later.
        if (pdf != isPdf && currentBox != null) {
            releaseBoxes();
            previousBox = null;
            currentBox = null;
            nextBox = null;
        }
        super.setPdf(pdf);
    }

    /**
     * Does nothing before the boxes exist. The boxes stay assigned after release, unlike in
     * setPdf.
     */
    public final void releaseBoxes() {
        if (currentBox != null) {
            previousBox.release();
            currentBox.release();
            nextBox.release();
        }
    }

    @Override
    public void release() {
        super.release();
        releaseBoxes();
    }

    /**
     * A new size redoes the layout and puts the current box back at its fit zoom and start x.
     * offsetY is kept but re-clamped.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updatePages();
        if (currentPage != null) {
            zoom = currentBox.getFitZoom(currentBox.isFitMode());
            offsetX = currentBox.getStartX();
            clampVertical();
            invalidate();
        }
    }

    /**
     * Matches by identity and falls back to slot 0 when the renderer is not in the box.
     */
    public final int getSlotOf(DisplayBox box, PageRenderer renderer) {
        PageRenderer[] renderers = box.getRenderers();
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i] == renderer) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Screen y of the current box's top edge, including the page's top margin at this zoom and the
     * vertical scroll.
     */
    public final float getPageTop() {
        return getPaddingTop() + getTopMargin(currentPage, zoom) + offsetY;
    }

    @Override
    public void handleLongPress(MotionEvent event) {
        if (currentPage == null || listener == null) {
            return;
        }
        DisplayBox box = getDisplayBox();
        PageRenderer renderer = box.getRendererAt(event.getX(), offsetX, zoom);
        if (renderer != null) {
            // Converts to unscaled page units: a touch at x 500 with offsetX 100, zoom 2 and the
            // renderer in a slot starting at 150 gives (500 - 100) / 2 - 150 = 50.
            float x = (event.getX() - offsetX) / zoom - box.getSlotX(getSlotOf(box, renderer));
            float y = (event.getY() - getPageTop()) / zoom;
            dispatchArticleTap(event, renderer.page, x, y);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Siblings are drawn at their own fit zoom and top margin, before and after the current
        // box. super.onDraw runs last, so its drawing lies on top.
        if (currentPage != null && currentBox != null) {
            if (previousBox.hasPages()) {
                float scale = previousBox.getFitZoom(previousBox.isFitMode());
                previousBox.draw(canvas, getSiblingPrevX(),
                        getPaddingTop() + getTopMargin(getFirstPage(previousBox), scale), scale, false);
            }
            float top = getPageTop();
            currentBox.draw(canvas, offsetX, top, zoom, true);
            if (nextBox.hasPages()) {
                float scale = nextBox.getFitZoom(nextBox.isFitMode());
                nextBox.draw(canvas, getSiblingNextX(),
                        getPaddingTop() + getTopMargin(getFirstPage(nextBox), scale), scale, false);
            }
            if (isHighlightCurrent && highlightedArticle != null) {
                PageRenderer[] renderers = currentBox.getRenderers();
                for (int i = 0; i < renderers.length; i++) {
                    // Every slot whose page is the same object as the article's
                    // fallbackPublication gets the highlight, placed by the slot's x scaled by
                    // zoom.
                    if (renderers[i].page != null && renderers[i].page == highlightedArticle.fallbackPublication) {
                        drawArticleHighlight(canvas, offsetX + currentBox.getSlotX(i) * zoom, top, zoom);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    /** A tap goes to the page under it (its badges, hotspots or body); a double tap zooms in or back. */
    public final class TapListener implements GestureDetector.OnDoubleTapListener {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            if (currentPage == null) {
                return false;
            }
            DisplayBox box = getDisplayBox();
            PageRenderer renderer = box.getRendererAt(event.getX(), offsetX, zoom);
            // A tap between or beside the pages is reported as an empty tap and still consumed.
            if (renderer == null) {
                if (listener != null) {
                    listener.onEmptyTap();
                }
                return true;
            }
            float left = offsetX + box.getSlotX(getSlotOf(box, renderer)) * zoom;
            // Unlike handleLongPress, the offsets handed on are screen pixels from the page's
            // top-left, not divided by zoom.
            return handleTap(renderer, event.getX() - left, event.getY() - getPageTop(), true, true);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            DisplayBox box = getDisplayBox();
            // zoomTo receives the box's fit mode and the tap point as the zoom focus.
            return zoomTo(box, box.isFitMode(), null, event.getX(), event.getY(), null);
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent event) {
            // Returning false leaves the other events of a double tap unconsumed.
            return false;
        }
    }
}
