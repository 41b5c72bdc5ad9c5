/*
 * Plugs PDF page rendering into Glide: build ignores the multi-loader factory and hands back a new
 * PdfImageModelLoader on each call, and teardown has nothing to release.
 */
package e8;

import app.pdfrender.PdfImageModelLoader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class PdfRenderLoaderFactory implements ModelLoaderFactory {

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new PdfImageModelLoader();
    }

    @Override
    public final void teardown() {
        // Nothing to release.
    }
}
