/*
 * Renders one PDF page for Glide. The page is drawn into an RGB_565 bitmap at its layout size,
 * scaled by the model's fit flags, cropped from the top-left, and delivered to the callback as an
 * in-memory PNG stream. When there is no document or rendering fails, onLoadFailed is called
 * instead.
 */
package app.pdfrender;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.download2.Issue;

import ep.odyssey.PdfDocument;

import app.issue2.IssuePage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class PdfRenderFetcher implements DataFetcher<InputStream> {

    public final PdfImageModel model;
    public final int width;
    public final int height;

    public PdfRenderFetcher(PdfImageModel pdfImageLoaderModel, int width, int height) {
        model = pdfImageLoaderModel;
        // Only width is tested: a non-positive width falls back to the page bounds, but a positive
        // width is kept together with whatever height was requested.
        if(width > 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = model.article.bounds.width;
            this.height = model.article.bounds.height;
        }
    }

    @Override
    public final void cleanup() {}

    @Override
    public final void cancel() {}

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        // The data is reported as coming from the local source.
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int width = this.width;
        int height = this.height;
        PdfImageModel pdfImageModel = this.model;
        IssuePage issuePage = pdfImageModel.article;
        IssuePage page = pdfImageModel.article;
        int renderWidth = width;
        int renderHeight = height;
        float xScale = 1f, yScale = 1f;
        // Without an issue layout, the page renders directly at the target size with scale 1.
        if (page.issueLayout != null) {
            // pageCount and columnCount give the render size, falling back to the page bounds when
            // they are zero; for example, target width 600 over a render width of 1200 gives
            // xScale 0.5.
            renderWidth = issuePage.issueLayout.pageCount != 0 ? issuePage.issueLayout.pageCount : issuePage.bounds.width;
            renderHeight = issuePage.issueLayout.columnCount != 0 ? issuePage.issueLayout.columnCount : issuePage.bounds.height;

            xScale = (width * 1f) / renderWidth;
            yScale = (height * 1f) / renderHeight;
        }

        // The scaled bitmap is one pixel larger in each direction than the region cut from it.
        int bmpWidth = width + 1, bmpHeight = height + 1;
        int targetWidth = width, targetHeight = height;

        float pageScale = xScale;
        // For fitCover, the larger scale is used so the page fills both target dimensions: a
        // 1000x1500 render with a 600x600 target gives scales 0.6 and 0.4, so pageScale is 0.6,
        // the crop is 600x900 and the bitmap is 601x901.
        if (pdfImageModel.fitCover) {
            pageScale = Math.max(xScale, yScale);
            bmpWidth = (int) (renderWidth * pageScale + 1);
            targetWidth = (int) (renderWidth * pageScale);
            bmpHeight = (int) (renderHeight * pageScale + 1);
            targetHeight = (int) (renderHeight * pageScale);
        }

        // For fitWidth, the height follows the page's aspect at pageScale but is capped at the
        // requested height: 1000x1500 at 0.6 gives 900, which becomes 800 for a target height of
        // 800, cut from a bitmap 901 tall.
        if(pdfImageModel.fitWidth){
            bmpHeight = (int) (renderHeight * pageScale + 1);
            targetHeight = Math.min((int) (renderHeight * pageScale), this.height);
        }

        PdfDocument pdfDoc = pdfImageModel.source.getDocument(issuePage.pageIndex);
        Issue issue = pdfImageModel.source.libraryItem;
        // opaque background colour from the issue, white when unset
        int bgCol = issue!=null && issue.backgroundColor > 0 ? issue.backgroundColor + 0xFF000000 : Color.WHITE;

        // RGB_565 stores no alpha channel, which is why the background colour is passed in as
        // opaque.
        Bitmap rendered = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
        // Both a missing document and a false return from the renderer lead to onLoadFailed.
        if (pdfDoc != null && pdfDoc.renderPageToBitmapWithBackground(rendered, issuePage.pageIndex, 1, 1, bgCol)) {
            Bitmap scaled = Bitmap.createScaledBitmap(rendered, bmpWidth, bmpHeight, true);
            // The crop starts at the top-left corner, so any extra height or width beyond the
            // target is cut from the bottom or right.
            Bitmap targetBmp = Bitmap.createBitmap(scaled, 0, 0, targetWidth, targetHeight);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            targetBmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            callback.onDataReady(new ByteArrayInputStream(out.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
