/*
 * Runs as an RxJava consumer for each tile request. It marks the request as rendering on the
 * overlay, fetches the page's PDF document, and renders the request rectangle into one ARGB
 * bitmap. It then has the overlay crop each tile from that bitmap. The result replaces the
 * overlay's detailTiles, and every path that drops a request recycles it. renderingTiles is
 * cleared in finally even when an exception escapes. overlay.isCurrent is checked both before and
 * after rendering, so a request superseded in between is discarded.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.ArrayList;

import ep.odyssey.PdfDocument;
import io.reactivex.functions.Consumer;

/**
 * Renders a PDF overlay's detail request: the requested rectangle of the page at its scale, cut
 * into the request's tiles, which become the detail tiles drawn over the base.
 */
public final class RendererTask implements Consumer<BaseRenderView.TileSet> {
    public final Object target;
    public final int kind;

    public RendererTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(BaseRenderView.TileSet request) {
        // Only kind 15 is handled; any other kind throws before the overlay is touched.
        if (kind != 15) {
            throw new IllegalStateException("no consumer of kind " + kind);
        }
        BaseRenderView.PdfTileOverlay overlay = (BaseRenderView.PdfTileOverlay) target;
        overlay.renderingTiles = request;
        // Clears the queue slot only when it holds an equal request, leaving a different queued
        // request in place.
        if (request.equals(overlay.queuedTiles)) {
            overlay.queuedTiles = null;
        }
        try {
            PdfDocument document = overlay.view.controller.getPage(request.pageNumber, true);
            if (document == null || document.isReleased() || !overlay.isCurrent(request, overlay.emitter)) {
                request.recycle();
                return;
            }
            // Full page size at the request's scale, passed to cropTile with the slice; for
            // example, a 600-wide page at scale 2 gives width 1200.
            int width = (int) (document.getWidth(request.pageNumber) * request.scale);
            int height = (int) (document.getHeight(request.pageNumber) * request.scale);
            Rect rect = request.rect;
            Bitmap slice = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            if (document.renderPageSliceToBitmap(slice, request.pageNumber, rect.left, rect.top, rect.width(), rect.height(),
                    request.scale, request.scale) && overlay.isCurrent(request, overlay.emitter)) {
                for (BaseRenderView.Tile tile : (ArrayList<BaseRenderView.Tile>) request.tiles) {
                    tile.bitmap = overlay.cropTile(tile, slice, rect, width, height);
                }
                BaseRenderView.TileSet previous = overlay.detailTiles;
                overlay.detailTiles = request;
                // The identity check keeps the set just installed from being recycled when the
                // same request is rendered again.
                if (previous != null && previous != request) {
                    previous.recycle();
                }
                overlay.view.postInvalidate();
            } else {
                request.recycle();
            }
        } finally {
            overlay.renderingTiles = null;
        }
    }
}
