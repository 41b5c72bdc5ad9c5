/*
 * Glide loader factory that builds a PdfImageLoader for the matching model type. Kind 0 gives the
 * PDF image loader, and any other kind gives the RxUrlLoadModel loader. Each build returns a new
 * loader and keeps no state. multiFactory is only null-checked and is never used to build delegate
 * loaders.
 */
package app.pdfimage;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import kotlin.jvm.internal.Intrinsics;

public final class PdfImageLoaderFactory implements ModelLoaderFactory {

    public final int kind;

    public PdfImageLoaderFactory(int where) {
        this.kind = where;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        int where = this.kind;
        Object loader;
        switch (where) {
        case 0:
           Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
           loader = new PdfImageLoader(0);
           return (ModelLoader)loader;
        default:
           Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
           loader = new PdfImageLoader(1);
      }
      return (ModelLoader)loader;
    }

    @Override
    public final void teardown() {
        // Nothing to release.
    }
}
