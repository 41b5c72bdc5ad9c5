/*
 * Glide fetcher that renders an article image's rectangle from a PDF page into a bitmap and hands
 * it to Glide as a PNG stream. The constructor fixes the output size from the requested size and
 * the image rectangle. loadData renders that slice through the model's PdfDocument. If rendering
 * yields nothing, it falls back to a cached image file, and it reports failure only when both
 * fail. All work happens inside loadData before the callback is made.
 */
package app.pdfimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;

import app.issue2.ArticleImage;
import app.issue2.PageRect;
import app.issue2.IssuePage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.drm.ArticleImageFiles;

import logging.Logger;
import timber.log.Timber;

public final class PdfImageFetcher implements DataFetcher<InputStream> {

    public final int width;

    public final int height;

    public final PdfImageModel model;

    /**
     * With a positive width, the height keeps the rectangle's aspect ratio and is capped by the
     * requested height: a 300x200 rect requested at 600x1000 gives 600*200/300 = 400. A width of
     * zero or less, such as Glide's original-size marker, gives twice the rect size.
     */
    public PdfImageFetcher(PdfImageModel pdfImageLoaderModel, int requestedWidth, int requestedHeight) {
        this.model = pdfImageLoaderModel;
        int height;
        if (requestedWidth > 0) {
            this.width = requestedWidth;
            height = pdfImageLoaderModel.image.rect.height;
            PageRect rect = pdfImageLoaderModel.image.rect;
            height = Math.min(requestedHeight, requestedWidth * height / rect.width);
        } else {
            this.width = 2 * pdfImageLoaderModel.image.rect.width;
            height = 2 * pdfImageLoaderModel.image.rect.height;
        }

        this.height = height;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        boolean loaded = false;
        int requestWidth = this.width;
        PdfImageModel imageModel = this.model;
        int scale = imageModel.scale;
        ArticleImage image = imageModel.image;
        int rectWidth = image.rect.width;
        // The slice is trimmed by scale pixels on every side. With scale 2, a 300-wide rect
        // renders 296 source pixels.
        int inset = 2 * scale;
        // Maps source pixels to output pixels, for example 600 / 296 ≈ 2.027.
        float scaleFactor = (float) requestWidth * 1.0F / (float) (rectWidth - inset);
        // RGB_565 has no alpha channel and uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(requestWidth, this.height, Bitmap.Config.RGB_565);
        IssuePage page = image.issue.fallbackPublication;
        PdfDocument pdfDocument = imageModel.controller.getPdfDocument(page.pageIndex);
        if (pdfDocument != null) {
            // The offsets are the trimmed corner scaled into output space and clamped at zero. A
            // false result or a missing document sends control to the fallback.
            loaded = pdfDocument.renderPageSliceToBitmap(bitmap, page.pageIndex, Math.max(0, (int) ((float) (image.rect.left + scale) * scaleFactor)), Math.max(0, (int) ((float) (image.rect.top + scale) * scaleFactor)), image.rect.width - inset, image.rect.height - inset, scaleFactor, scaleFactor);
        }

        ByteArrayInputStream bals;
        if (loaded) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            bals = new ByteArrayInputStream(os.toByteArray());
            callback.onDataReady(bals);
        } else {
            // Rendering did not succeed; fall back to the cached article image.
            try {
                // The cached file is looked up by scale percentage, 202 for a factor of 2.027. Its
                // decoded size is whatever the file holds, not width by height.
                File file = ArticleImageFiles.getArticleImageFile(imageModel.image, (int) (scaleFactor * 100.0F));
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    loaded = bitmap != null;
                } else {
                    Timber.d("Loading image from cache failed");
                }
            } catch (Throwable e) {
                Logger.logError(e);
            }

            ByteArrayOutputStream os;
            if (loaded) {
                os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                ByteArrayInputStream bals1 = new ByteArrayInputStream(os.toByteArray());
                callback.onDataReady(bals1);
            } else {
                // Reached when both the render and the cached file yield no bitmap.
                callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
            }
        }

    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * loadData holds no resources after it returns and no work outlives the call, so cleanup and
     * cancel have nothing to do.
     */
    @Override
    public final void cleanup() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
