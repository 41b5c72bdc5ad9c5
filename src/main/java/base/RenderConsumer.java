package base;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Consumer;

/**
 * Redraws the view once a PDF page's base render is installed (the bitmap overlay's render result
 * does the same in MultiConsumer).
 */
public final class RenderConsumer implements Consumer<BaseRenderView.TileSet> {
    public final Object target;
    public final int kind;

    public RenderConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(BaseRenderView.TileSet request) {
        if (kind != 19) {
            throw new IllegalStateException("no consumer of kind " + kind);
        }
        ((BaseRenderView.PdfTileOverlay) target).view.postInvalidate();
    }
}
