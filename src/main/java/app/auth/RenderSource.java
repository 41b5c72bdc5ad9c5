package app.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.io.File;
import java.util.Locale;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * The base render of a PDF page: the page from the PDF cache (as IssueDownloader writes it), else
 * rendered and cached by the overlay, then installed as its base bitmap; the request is emitted
 * when it is still current.
 */
public final class RenderSource implements FlowableOnSubscribe<BaseRenderView.TileSet> {
    public final BaseRenderView.PdfTileOverlay overlay;
    public final BaseRenderView.TileSet request;
    public final int kind;

    public RenderSource(BaseRenderView.PdfTileOverlay overlay, BaseRenderView.TileSet request, int kind) {
        this.overlay = overlay;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void subscribe(FlowableEmitter<BaseRenderView.TileSet> emitter) {
        if (kind != 6) {
            throw new IllegalStateException("no source of kind " + kind);
        }
        File file = new File(new File(BaseRenderView.pdfCacheDirOf(overlay.view), String.valueOf(request.pageNumber)),
                String.format(Locale.US, "page-%.0f", request.scale * 100.0f));
        Bitmap bitmap = null;
        if (file.exists() && file.length() > 0L) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(request.rect.width(), request.rect.height(), Bitmap.Config.ARGB_8888);
            if (!overlay.renderTiles(emitter, request, bitmap, file)) {
                bitmap.recycle();
                emitter.onComplete();
                return;
            }
        }
        if (overlay.setBaseBitmap(emitter, request, bitmap)) {
            emitter.onNext(request);
        }
        emitter.onComplete();
    }
}
