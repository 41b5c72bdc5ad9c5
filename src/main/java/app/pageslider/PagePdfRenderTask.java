/*
 * Renders a page from its PDF into a thumbnail cache file when that file is still empty, as an
 * RxJava Single that emits the page itself. The PDF comes from the supplied ArticleCallbacks. One
 * render is tried, then after a wait of about three seconds one more. When the file ends up with
 * content, the page index is recorded in the controller's requestedPages set. Disposal is checked
 * throughout, and nothing is emitted once the subscriber is gone.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import callbacks.ArticleCallbacks;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import app.download2.Issue;

import ep.odyssey.PdfDocument;

import app.imageloader.PageBitmapLoader;
import app.issue2.IssuePage;

import java.io.File;

import logging.Logger;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PagePdfRenderTask implements SingleOnSubscribe<IssuePage> {

    public final PageSliderController slider;
    public final IssuePage page;
    public final ArticleCallbacks store;

    @Override
    public final void subscribe(SingleEmitter<IssuePage> emitter) throws Exception {
        File localCachePage = null;
        try {
            Issue extIssue = page.issue.getLocalIssue();
            int pg = page.pageIndex;
            int h = slider.pageImageHeight;
            // The true-flag file at the controller's page image height is both the render target
            // and the success test; File.length() is 0 when it does not exist.
            localCachePage = extIssue.getThumbnailImageFile(true, pg, h);
            SingleEmitter queue = emitter;
            if (queue.isDisposed()) return;

            if (localCachePage.length() == 0) {
                // not cached yet: render it from the PDF

                Issue ec = page.issue.getLocalIssue();

                PdfDocument pdfDocument = null;

                // Without a document for this page the task returns; the finally block then still
                // emits the page, but does not add it to requestedPages because the file is empty.
                if (!store.hasDocument(pg) || (pdfDocument = store.getDocument(pg)) == null) {
                    return;
                }

                PageBitmapLoader.Options pbl2 = new PageBitmapLoader.Options();
                pbl2.renderPdf = true;
                pbl2.pdfDocument = pdfDocument;
                pbl2.bitmapOptions = new BitmapFactory.Options();
                pbl2.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                if (queue.isDisposed()) return;
                // The returned bitmap is ignored; success is judged only by whether the cache file
                // gained bytes.
                PageBitmapLoader.loadBitmap(localCachePage, ec, pg, null, 0, h, pbl2);

                if (localCachePage.length() == 0) {
                    int msWait = 3000; // wait a little, then try once more
                    try {
                        // Sleeping 1 ms per step, up to 3000 steps, lets disposal cut the wait
                        // short within about a millisecond instead of blocking for the full time.
                        while (msWait > 0 && !queue.isDisposed()) {
                            Thread.sleep(1);
                            --msWait;
                        }
                    } catch (Throwable th) {
                        Logger.log(th);
                        // An interrupted wait aborts without a retry; the finally block still
                        // emits if the emitter is live.
                        return;
                    }

                    if (queue.isDisposed()) {
                        return;
                    }

                    PageBitmapLoader.loadBitmap(localCachePage, ec, pg, null, 0, h, pbl2);
                }
                if (localCachePage.length() > 0) {
                    // Once the true-flag file has content, the file for the false flag at the same
                    // page and height is deleted.
                    File thumbPath = ec.getThumbnailImageFile(false, pg, h);
                    if (thumbPath.exists()) {
                        thumbPath.delete();
                    }
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        } finally {
            SingleEmitter queue = emitter;
            if (!queue.isDisposed()) {
                if (localCachePage != null && localCachePage.length() > 0) {
                    // requestedPages is shared across tasks, so it is updated under its own lock.
                    synchronized (slider.requestedPages) {
                        slider.requestedPages.add(page.pageIndex);
                    }
                }
                queue.onSuccess(page);
            }
        }
    }

    public PagePdfRenderTask(PageSliderController slider, IssuePage page, ArticleCallbacks store) {
        this.slider = slider;
        this.page = page;
        this.store = store;
    }
}
