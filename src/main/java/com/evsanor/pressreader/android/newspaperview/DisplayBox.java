package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.issue2.IssuePage;

/**
 * One screen of pages in a render view: a single page, or the two slots (left, right) of a spread.
 * An empty slot of a spread is as wide as the page beside it. Sizes are in view pixels at a zoom.
 */
public final class DisplayBox {
    public final BaseRenderView view;
    public final BaseRenderView.PageRenderer[] renderers;
    public boolean fitMode;
    public int contentWidth;
    public int contentHeight;
    public int viewWidth;
    public int viewHeight;

    public DisplayBox(BaseRenderView view, int slots) {
        this.view = view;
        renderers = new BaseRenderView.PageRenderer[slots];
        for (int i = 0; i < slots; i++) {
            renderers[i] = view.createRenderer();
        }
        fitMode = view.isScalingFit;
    }

    public BaseRenderView.PageRenderer[] getRenderers() {
        return renderers;
    }

    public NewspaperOverlay[] getOverlays() {
        return renderers;
    }

    public NewspaperOverlay[] getToolbarItems() {
        return renderers;
    }

    public boolean hasPages() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            if (renderer.page != null) {
                return true;
            }
        }
        return false;
    }

    /** Puts the pages in the slots, releasing what the slots held, and asks for their renders. */
    public void setPages(IssuePage... pages) {
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].setPage(i < pages.length ? pages[i] : null);
        }
        updateLayout();
        refresh();
        render();
    }

    /** Requests each page's base render at the box's fit zoom. */
    public void render() {
        float scale = getFitZoom(fitMode);
        if (scale <= 0.0F) {
            return;
        }
        for (BaseRenderView.PageRenderer renderer : renderers) {
            IssuePage page = renderer.page;
            if (page != null && !renderer.hasContent()) {
                renderer.render(new BaseRenderView.TileSet(page.pageIndex,
                        new Rect(0, 0, (int) (page.bounds.width * scale), (int) (page.bounds.height * scale)), scale));
            }
        }
    }

    public void release() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            renderer.release();
        }
        contentWidth = 0;
        contentHeight = 0;
    }

    /** Rebuilds the hotspots and comment badges of the pages (their articles or comments changed). */
    public void refresh() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            if (renderer.hotspots != null) {
                renderer.hotspots.clear();
                renderer.hotspots = null;
            }
            renderer.buildHotspots();
            renderer.buildBubbles();
        }
    }

    /** Drops the selected item and the current article's highlight (an empty tap outside full-screen highlighting). */
    public void hideHighlights() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            renderer.selectedItem = null;
        }
        view.setHighlightCurrentArticle(false, null);
    }

    /** Takes the page sizes and the view size again. */
    public void updateLayout() {
        int width = 0;
        int height = 0;
        for (int i = 0; i < renderers.length; i++) {
            IssuePage page = renderers[i].page;
            if (page == null && renderers.length > 1) {
                page = renderers[renderers.length - 1 - i].page;
            }
            if (page != null && page.bounds != null) {
                width += page.bounds.width;
                height = Math.max(height, page.bounds.height);
            }
        }
        contentWidth = width;
        contentHeight = height;
        viewWidth = view.getViewWidth();
        viewHeight = view.getViewHeight();
    }

    public boolean isFitMode() {
        return fitMode;
    }

    /** The zoom at which the pages fill the view's width. */
    public float getDefaultZoom() {
        return contentWidth > 0 ? (float) viewWidth / contentWidth : 0.0F;
    }

    /** The zoom at which the whole box is in view. */
    public float getMinZoom() {
        if (contentHeight <= 0) {
            return getDefaultZoom();
        }
        return Math.min(getDefaultZoom(), (float) viewHeight / contentHeight);
    }

    public float getFitZoom(boolean fit) {
        return fit ? getDefaultZoom() : getMinZoom();
    }

    /** Whether the zoom goes beyond the fit zoom, that is, the view is zoomed in. */
    public boolean isFitZoom(float zoom) {
        return zoom > getFitZoom(fitMode) + 0.001F;
    }

    public int getWidthAt(float zoom) {
        return (int) (contentWidth * zoom);
    }

    public int getHeightAt(float zoom) {
        return (int) (contentHeight * zoom);
    }

    public int getBoxWidth() {
        return getWidthAt(view.zoom);
    }

    public int getBoxHeight() {
        return getHeightAt(view.zoom);
    }

    public int getPageWidth() {
        return getBoxWidth();
    }

    public int getPageHeight(float zoom) {
        return getHeightAt(zoom);
    }

    /** The left margin that centres the box at the zoom, 0 when the box is wider than the view. */
    public int getCenteredX(float zoom) {
        return Math.max(0, (viewWidth - getWidthAt(zoom)) / 2);
    }

    public int getStartX() {
        return getCenteredX(getFitZoom(fitMode));
    }

    public boolean isFirstPage() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            if (renderer.page != null && renderer.page.isFirstPage()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastPage() {
        for (BaseRenderView.PageRenderer renderer : renderers) {
            if (renderer.page != null && renderer.page.isLastPage()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtStart() {
        return isFirstPage();
    }

    public boolean isAtEnd() {
        return isLastPage();
    }

    /** The left edge, in page units from the box's left, of each slot. */
    public float getSlotX(int slot) {
        float x = 0.0F;
        for (int i = 0; i < slot; i++) {
            IssuePage page = renderers[i].page;
            if (page == null) {
                page = renderers[renderers.length - 1 - i].page;
            }
            if (page != null) {
                x += page.bounds.width;
            }
        }
        return x;
    }

    /** The renderer under view x when the box's left edge is at boxX and it is drawn at the zoom. */
    public BaseRenderView.PageRenderer getRendererAt(float x, float boxX, float zoom) {
        for (int i = 0; i < renderers.length; i++) {
            IssuePage page = renderers[i].page;
            if (page == null) {
                continue;
            }
            float left = boxX + getSlotX(i) * zoom;
            if (x >= left && x < left + page.bounds.width * zoom) {
                return renderers[i];
            }
        }
        return null;
    }

    /** A pinch may start only over a page that has something drawn. */
    public boolean canScaleAt(float x) {
        BaseRenderView.PageRenderer renderer = getRendererAt(x, view.offsetX, view.zoom);
        return renderer != null && renderer.hasContent();
    }

    public void draw(Canvas canvas, float x, float y, float zoom, boolean allowDetail) {
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i].page != null) {
                renderers[i].draw(canvas, zoom, x + getSlotX(i) * zoom, y, allowDetail);
            }
        }
    }
}
