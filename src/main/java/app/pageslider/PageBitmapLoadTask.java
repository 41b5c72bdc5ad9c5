/*
 * Builds one page thumbnail for the slider as an RxJava Single. It tries a bitmap decoded from a
 * disk-cache file first, then the page bitmap loader, and finally a plain white placeholder sized
 * to the page's aspect ratio. The result is wrapped with a tint flag, put in the controller's
 * image cache when it holds a bitmap, and emitted. Disposal is checked between each costly step so
 * abandoned requests stop early.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import callbacks.ArticleCallbacks;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import app.imageloader.PageBitmapLoader;
import app.issue2.IssuePage;

import java.io.File;
import java.util.zip.ZipFile;

import logging.Logger;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PageBitmapLoadTask implements SingleOnSubscribe {

    public final PageSliderController slider;
    public final IssuePage page;
    public final int size;

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PageSliderController slider = this.slider;
        IssuePage page = this.page;
        int size = this.size;

        // Created before the try so the finally block can still emit it, possibly with no bitmap,
        // after any failure.
        PageSliderController.PageImage imageToRender = new PageSliderController.PageImage();
        imageToRender.page = page;
        try {
            PageBitmapLoader.Options pbl2 = new PageBitmapLoader.Options();
            pbl2.thumbnail = true;
            ZipFile localFile = slider.zipFile;
            if (localFile != null) {
                File f = new File(localFile.getName());
                // The sample size is changed only when the slider's open zip file has the same
                // file name as the document's small-pages directory.
                if (slider.document.getSmallPagesDir().getName().equals(f.getName())) {
                    pbl2.bitmapOptions.inSampleSize = 0;
                }
            }

            // Each early return below still runs the finally block, but that block emits nothing
            // because the emitter is already disposed.
            SingleEmitter oe = emitter;
            if (oe.isDisposed()) {
                return;
            }
            File bitmapFile = null;
            Bitmap bmp = null;
            boolean localBitmap = false;

            bitmapFile = slider.document.getThumbnailImageFile(true, page.pageIndex, size);
            if (oe.isDisposed()) {
                return;
            }
            // File.length() is 0 for a missing file, so only an existing, non-empty cache file is
            // decoded; localBitmap records that hit and later affects tinting.
            if (bitmapFile.exists() && bitmapFile.length() > 0) {
                // load from disk cache
                localBitmap = true;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bmp = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options);
                } catch (Throwable th) {
                    // A decode failure is only logged, leaving bmp null so the loader below gets a
                    // try.
                    Logger.log(th);
                }
            } else {
                // On a cache miss the file for the false flag becomes the target handed to the
                // loader.
                bitmapFile = slider.document.getThumbnailImageFile(false, page.pageIndex, size);
            }
            if (oe.isDisposed()) {
                return;
            }

            if (bmp == null) {
                bmp = PageBitmapLoader.loadBitmap(bitmapFile, slider.document,
                        page.pageIndex, localFile, 0, size, pbl2);
            }
            if (oe.isDisposed()) {
                return;
            }

            if (bmp == null) {
                // handle failure
                Canvas canvas;
                // Keeps the page's aspect ratio at the requested height; for example bounds of
                // 800x1200 with size 300 give a width of 200.
                int w = (int) (page.bounds.width * size * 1.0F / page.bounds.height);
                bmp = Bitmap.createBitmap(w, size, Bitmap.Config.RGB_565);

                canvas = new Canvas(bmp); // dummy white loaded page
                canvas.drawColor(Color.rgb(255, 255, 255));
                // Marking the placeholder complete also forces tint on below, and it skips the
                // hasDocument check.
                imageToRender.complete = true;
            }

            if (oe.isDisposed()) {
                return;
            }
            ArticleCallbacks ac = slider.pageFilter;
            imageToRender.bitmap = bmp;
            // Tint is on for a loader-made bitmap when a page filter exists, or for a placeholder;
            // a filter that reports a document for this page turns it back off for a
            // non-placeholder.
            imageToRender.tint = (!localBitmap && ac != null);
            imageToRender.tint = (imageToRender.tint || imageToRender.complete);
            if (ac != null && !imageToRender.complete) {
                if (ac.hasDocument(page.pageIndex)) {
                    imageToRender.tint = false;
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        } finally {
            SingleEmitter oe = emitter;
            if (!oe.isDisposed()) {
                // Only images with a bitmap are cached, but onSuccess fires either way, even after
                // an exception was logged.
                if (imageToRender.bitmap != null) {
                    // The cache is shared with other tasks, so writes are done under its lock.
                    synchronized (slider.imageCache) {
                        slider.imageCache.put(page, imageToRender);
                    }
                }
                oe.onSuccess(imageToRender);
            }
        }
    }

    public PageBitmapLoadTask(PageSliderController slider, IssuePage page, int size) {
        this.slider = slider;
        this.page = page;
        this.size = size;
    }
}
