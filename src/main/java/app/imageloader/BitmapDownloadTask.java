/*
 * Loads one image from a URL into an ImageView. The view is tagged with the URL, and a cached copy
 * in the radio storage directory is decoded if present; otherwise loadBitmap fetches it with a
 * null service. The result goes to the view only while the view still carries that URL.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.connection.StorageUtils;
import util.BundleUtils;

import java.io.File;

public final class BitmapDownloadTask extends BitmapTask {
    public final String url;
    public final Runnable onDone;

    public BitmapDownloadTask(ImageView view, String url, Runnable onDone) {
        super("BitmapDownloaderTask");
        this.url = url;
        this.onDone = onDone;
        holder.bind(view, url, true);
    }

    @Override
    public void run() {
        if (!holder.isTagMatch()) {
            return;
        }

        String fileName = ImageLoaderManager.cacheFileName(url);
        File targetFile = new File(StorageUtils.getSubdirectory("radio"), fileName);

        Bitmap bitmap = null;
        if (targetFile.exists() && targetFile.length() > 0) {
            bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
        }

        if (bitmap == null) {
            bitmap = loadBitmap(null, targetFile, url);
        }

        // onDone is posted to the main thread only when a non-null bitmap was obtained and the tag
        // still matched; a stale view or failed load leaves it unrun.
        if (holder.isTagMatch() && bitmap != null) {
            holder.setBitmap(bitmap);
            BundleUtils.getMainHandler().post(onDone);
        }
    }
}
