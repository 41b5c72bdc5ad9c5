/*
 * Glide model loader that serves two model types, chosen by kind. Kind 0 loads a PdfImageModel
 * through PdfImageFetcher, and any other kind loads an RxUrlLoadModel through RxUrlFetcher.
 * handles returns true after a cast, so a model of the wrong type throws ClassCastException
 * instead of returning false.
 */
package app.pdfimage;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import kotlin.jvm.internal.Intrinsics;

import app.glide.rx.RxUrlFetcher;

import app.glide.rx.RxUrlLoadModel;

public final class PdfImageLoader implements ModelLoader {

    public final int kind;

    public PdfImageLoader(int kind){
        this.kind = kind;
    }

    @Override
    public final boolean handles(Object model) {
        int kind = this.kind;
        switch(kind) {
        case 0:
           Intrinsics.checkNotNullParameter((PdfImageModel)model, "pdfImageLoaderModel");
           return true;
        default:
           Intrinsics.checkNotNullParameter((RxUrlLoadModel)model, "model");
           return true;
        }
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        int kind = this.kind;
           ModelLoader.LoadData loadData;
           switch(kind) {
           case 0:
              PdfImageModel pdfImageLoaderModel = (PdfImageModel)model;
              Intrinsics.checkNotNullParameter(pdfImageLoaderModel, "model");
              Intrinsics.checkNotNullParameter(options, "options");
              // The image id is the cache key. The requested width and height go to the fetcher,
              // which works out the output size from them.
              loadData = new ModelLoader.LoadData<>(new ObjectKey(pdfImageLoaderModel.image.id), new PdfImageFetcher(pdfImageLoaderModel, width, height));
              return loadData;
           default:
              RxUrlLoadModel rxUrlLoadModel = (RxUrlLoadModel)model;
              Intrinsics.checkNotNullParameter(rxUrlLoadModel, "model");
              Intrinsics.checkNotNullParameter(options, "options");
              // The model's objectKey is the cache key.
              loadData = new ModelLoader.LoadData<>(new ObjectKey(rxUrlLoadModel.objectKey), new RxUrlFetcher(rxUrlLoadModel));
         }
      return loadData;
    }
}
