/*
 * Produces a page thumbnail for a table of contents view. It loads the issue's contents and
 * decodes an existing thumbnail_toc image for the page if one is on disk. Otherwise it renders the
 * page through PageBitmapLoader, either from the given PdfDocument or from the issue's pages
 * archive. The result goes to the ImageView tagged with the page index, and a null result is not
 * posted.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.download2.Issue;
import app.issue2.IssueContents;
import app.issue2.PageRect;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import logging.Logger;

public class LoadPageThumbnailTask extends BitmapTask {
    public final int size;
    public final Issue page;
    public final PdfDocument document;
    public final Integer pageNumber;

    public LoadPageThumbnailTask(PdfDocument document, ImageView imageView, Issue page, int index, int size) {
        super("LoadPageThumbnailTask");
        holder.bind(imageView, index, true);
        pageNumber = index;
        this.page = page;
        this.size = size;
        this.document = document;
    }

    @Override
    public void run() {
        Bitmap bmp = null;

        IssueContents articles = page.articles != null ? page.articles : IssueContents.load(page);
        if (articles != null) {
            File targetFile = page.getPageImageFile("thumbnail_toc", true, pageNumber, 0);
            // Without a document, a missing file is retried at the location getPageImageFile gives
            // for false; with a document the first location is kept.
            if (document == null && !targetFile.exists()) {
                targetFile = page.getPageImageFile("thumbnail_toc", false, pageNumber, 0);
            }

            if (targetFile.exists()) {
                bmp = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
            } else if (articles.getPage(pageNumber) != null) {
                final PageRect pageRect = articles.getPage(pageNumber).bounds;
                // Height keeps the page's aspect ratio with integer division: size 120 on 600x800
                // bounds gives 120 * 800 / 600 = 160.
                int height = size * pageRect.height / pageRect.width;

                ZipFile zipFile = null;
                try {
                    PageBitmapLoader.Options options = new PageBitmapLoader.Options();
                    options.cacheEnabled = true;
                    // Assigns and tests in one step. A null document means the page comes from the
                    // zip archive in the pages directory, which the finally block closes even if
                    // rendering throws.
                    if ((options.document = document) == null) {
                        zipFile = new ZipFile(page.getPagesDir());
                    }

                    bmp = PageBitmapLoader.renderPage(targetFile, page, pageNumber, zipFile, size, height, options);
                } catch (Throwable e) {
                    Logger.log(e);
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException ie) {
                            Logger.log(ie);
                        }
                    }
                }
            }
        }

        holder.postBitmap(bmp, false);
    }
}
