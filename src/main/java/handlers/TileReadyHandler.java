package handlers;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

/**
 * Run when a zoom cell of a page overlay has its bitmap: kind 10 redraws the render view, as
 * DeferredAction 5 does after a tile load.
 */
public final class TileReadyHandler implements Runnable {
    public final Object target;
    public final int kind;

    public TileReadyHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 10) {
            throw new IllegalStateException("no handler of kind " + kind);
        }
        ((BaseRenderView) target).postInvalidate();
    }
}
