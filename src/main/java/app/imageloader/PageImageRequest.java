package app.imageloader;

import android.widget.ImageView;

import app.download2.Issue;

import ep.odyssey.PdfDocument;

import util.BundleUtils;

/**
 * Loads the image of a page of a downloaded issue (from its PDF when one is given) into the view,
 * then runs onDone on the main thread, after the image is shown.
 */
public final class PageImageRequest extends LoadPageThumbnailTask {
    public final Runnable onDone;

    public PageImageRequest(PdfDocument document, ImageView imageView, Issue page, int index, int size, Runnable onDone) {
        super(document, imageView, page, index, size);
        this.onDone = onDone;
    }

    @Override
    public void run() {
        super.run();
        // A rebound view belongs to another page by now.
        if (holder.isTagMatch() && !isCancelled()) {
            BundleUtils.getMainHandler().post(onDone);
        }
    }
}
