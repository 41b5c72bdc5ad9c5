/*
 * Static helpers that turn a page of a downloaded issue into a Bitmap. loadBitmap either renders
 * the page from a PDF at the wanted height, or opens the page archive, decodes the page entry and
 * draws the foreground over it. It then scales the result to the height and, when allowed, saves
 * it as a JPEG. The other loaders decode archive entries without scaling or saving. Errors while
 * reading archives are logged rather than thrown.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.download2.Issue;
import ep.odyssey.PdfDocument;
import logging.Logger;

/**
 * Page images of an issue: read from its page archives (p&lt;n&gt;.jpg or .png, or a background
 * p&lt;n&gt;_bg.jpg with an optional foreground p&lt;n&gt;_fg.png) or drawn from its PDF, scaled to a height and
 * kept in a cache file.
 */
public final class PageBitmapLoader {
    /** How a page is loaded: from the PDF or the archive, with what decoding, and whether it is cached. */
    public static final class Options {
        /**
         * Only the archive decode in loadBitmap uses these; decodeLayers sets inMutable on them,
         * so the foreground can usually be drawn without copying the page.
         */
        public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        public boolean renderPdf;
        /**
         * loadBitmap renders from pdfDocument, else from document. A non-null document alone is
         * enough to choose the PDF, while pdfDocument needs renderPdf as well.
         */
        public PdfDocument pdfDocument;
        public PdfDocument document;
        /**
         * Makes loadBitmap take the small pages archive, when the issue has one.
         */
        public boolean thumbnail;
        /**
         * When false, loadBitmap never writes the target file.
         */
        public boolean cacheEnabled = true;
    }

    private PageBitmapLoader() {
    }

    /** The page's image scaled to the height; written to target when that is given. Null when there is none. */
    public static Bitmap loadBitmap(File target, Issue issue, int pageNumber, ZipFile zipFile, int width, int height, Options options) {
        Bitmap bitmap = null;
        PdfDocument pdf = options.pdfDocument != null ? options.pdfDocument : options.document;
        if ((options.renderPdf || options.document != null) && pdf != null) {
            bitmap = renderPdfPage(pdf, pageNumber, height);
        } else {
            // An archive passed in stays open for the caller; only one opened here is closed in
            // the finally.
            ZipFile pages = zipFile;
            try {
                if (pages == null) {
                    File dir = options.thumbnail && issue.getSmallPagesDir().exists() ? issue.getSmallPagesDir() : issue.getPagesDir();
                    pages = new ZipFile(dir);
                }
                bitmap = decodeLayers(pages, pageNumber, options.bitmapOptions);
            } catch (Throwable e) {
                Logger.log(e);
            } finally {
                if (pages != null && zipFile == null) {
                    closeQuietly(pages);
                }
            }
            bitmap = scaleToHeight(bitmap, height);
        }
        if (bitmap != null && target != null && options.cacheEnabled) {
            save(bitmap, target);
        }
        return bitmap;
    }

    public static Bitmap renderPage(File target, Issue issue, int pageNumber, ZipFile zipFile, int width, int height, Options options) {
        return loadBitmap(target, issue, pageNumber, zipFile, width, height, options);
    }

    /** One image of an archive, or null. */
    public static Bitmap loadBitmap(File archive, String entryName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(archive);
            // getEntry gives null for a missing name, and decode returns null for that.
            return decode(zipFile, zipFile.getEntry(entryName), null);
        } catch (Throwable e) {
            Logger.log(e);
            return null;
        } finally {
            closeQuietly(zipFile);
        }
    }

    /** The layers of a page from the archive at the path: the page (or its background), then its foreground (null when none). */
    public static Bitmap[] load(String archivePath, int pageNumber) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(archivePath);
            Bitmap page = decode(zipFile, pageEntry(zipFile, pageNumber), null);
            if (page == null) {
                return null;
            }
            // The foreground is optional: when decode gives null for it, the two-element array is
            // still returned, with a null second element.
            Bitmap foreground = decode(zipFile, zipFile.getEntry("p" + pageNumber + "_fg.png"), null);
            return new Bitmap[]{page, foreground};
        } catch (Throwable e) {
            Logger.log(e);
            return null;
        } finally {
            closeQuietly(zipFile);
        }
    }

    public static Bitmap[] loadPageLayers(String archivePath, int pageNumber) {
        return load(archivePath, pageNumber);
    }

    public static Bitmap[] loadPageBitmaps(File archive, int pageNumber) {
        return load(archive.getPath(), pageNumber);
    }

    /** The size of the page's image scaled to the height (outWidth and outHeight), without decoding it. */
    public static BitmapFactory.Options decodeBounds(Issue issue, int pageNumber, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds the decode fills only outWidth and outHeight and builds no
        // bitmap.
        bounds.inJustDecodeBounds = true;
        // Unlike loadBitmap, this prefers the small archive whenever it exists, thumbnail or not.
        File dir = issue.getSmallPagesDir().exists() ? issue.getSmallPagesDir() : issue.getPagesDir();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(dir);
            decode(zipFile, pageEntry(zipFile, pageNumber), bounds);
        } catch (Throwable e) {
            Logger.log(e);
        } finally {
            closeQuietly(zipFile);
        }
        // Scales the size to the height, keeping the aspect: a 1000×1500 page at height 600 gives
        // 1000*600/1500 = 400 wide. When no size was read, outHeight is not positive and the
        // bounds come back unscaled.
        if (bounds.outHeight > 0) {
            bounds.outWidth = bounds.outWidth * height / bounds.outHeight;
            bounds.outHeight = height;
        }
        return bounds;
    }

    static ZipEntry pageEntry(ZipFile zipFile, int pageNumber) {
        // Looked up in this order: p<n>.jpg, then p<n>.png, then the background p<n>_bg.jpg; page
        // 3 tries p3.jpg first.
        ZipEntry entry = zipFile.getEntry("p" + pageNumber + ".jpg");
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageNumber + ".png");
        }
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");
        }
        return entry;
    }

    static Bitmap decodeLayers(ZipFile zipFile, int pageNumber, BitmapFactory.Options options) throws Exception {
        if (options != null) {
            options.inMutable = true;
        }
        Bitmap page = decode(zipFile, pageEntry(zipFile, pageNumber), options);
        Bitmap foreground = decode(zipFile, zipFile.getEntry("p" + pageNumber + "_fg.png"), null);
        if (page != null && foreground != null) {
            // Canvas draws only into a mutable bitmap, so an immutable decode is copied first.
            if (!page.isMutable()) {
                page = page.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The foreground is stretched to the page's size, so layers of different resolutions
            // line up.
            new Canvas(page).drawBitmap(Bitmap.createScaledBitmap(foreground, page.getWidth(), page.getHeight(), true), 0f, 0f, null);
        }
        return page;
    }

    static Bitmap decode(ZipFile zipFile, ZipEntry entry, BitmapFactory.Options options) throws Exception {
        if (entry == null) {
            return null;
        }
        // try-with-resources closes the entry's stream; the archive itself stays open.
        try (InputStream input = zipFile.getInputStream(entry)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    static Bitmap renderPdfPage(PdfDocument pdf, int pageNumber, int height) {
        float pageHeight = pdf.getHeight(pageNumber);
        float pageWidth = pdf.getWidth(pageNumber);
        // A zero size would divide by zero or ask for an empty bitmap.
        if (pageHeight <= 0 || pageWidth <= 0 || height <= 0) {
            return null;
        }
        // Example: a 600×800 page at height 1600 gives scale 2 and a 1200×1600 bitmap; Math.max
        // keeps the width at least 1.
        float scale = height / pageHeight;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (pageWidth * scale)), height, Bitmap.Config.ARGB_8888);
        // When rendering fails, the bitmap's memory is released at once and null is returned.
        if (!pdf.renderPageToBitmapWithBackground(bitmap, pageNumber, scale, scale, -1)) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // Returns the same bitmap when it already has the height, or when no positive height is
        // asked.
        if (bitmap == null || height <= 0 || bitmap.getHeight() == height) {
            return bitmap;
        }
        // Integer math keeps the aspect: 1200×1600 to height 800 gives 600 wide, and never less
        // than 1.
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    static void save(Bitmap bitmap, File target) {
        // Missing folders are created first; a failed write is only logged.
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream output = new FileOutputStream(target)) {
            // JPEG at quality 90, so any transparency is lost in the cached file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    /**
     * Close errors are logged, not thrown, so a finally block cannot replace the caller's result
     * with an exception.
     */
    static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
