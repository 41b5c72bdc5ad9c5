/*
 * A Glide model loader that accepts each PdfImageModel and creates load data keyed on the model's
 * page, with a PdfRenderFetcher that renders the page at the requested size.
 */
package app.pdfrender;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import kotlin.jvm.internal.Intrinsics;

public final class PdfImageModelLoader implements ModelLoader {

    @Override
    public final boolean handles(Object model) {
        // The model is cast before the check, so a non-PdfImageModel raises ClassCastException
        // instead of returning false.
        PdfImageModel pdfImageLoaderModel = (PdfImageModel) model;
        Intrinsics.checkNotNullParameter(pdfImageLoaderModel, "pdfImageLoaderModel");
        return true;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        PdfImageModel pdfImageLoaderModel = (PdfImageModel) model;
        Intrinsics.checkNotNullParameter(pdfImageLoaderModel, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        // The cache key wraps only the article, so two models for the same page with different fit
        // flags share one key.
        return new ModelLoader.LoadData<>(new ObjectKey(pdfImageLoaderModel.article), new PdfRenderFetcher(pdfImageLoaderModel, width, height));
    }
}
