// Stands in for ep.odyssey.PdfDocument, the native PDF page renderer: it renders nothing and reports PDF as unsupported.
package ep.odyssey;

import android.graphics.Bitmap;

public final class PdfDocument {
    public final String path;
    boolean released;

    public PdfDocument(String path) {
        this.path = path;
    }

    /** There is no PDF renderer here, so callers take their non-PDF paths. */
    public static boolean isPDFSupported() {
        return false;
    }

    public int getPageCount() {
        return 0;
    }

    public float getWidth(int page) {
        return 0f;
    }

    public float getHeight(int page) {
        return 0f;
    }

    public boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float scaleX, float scaleY, int background) {
        return false;
    }

    public boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY) {
        return false;
    }

    /** No render ever runs here, so there is none to stop. */
    public void stopRenderBitmap() {
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
