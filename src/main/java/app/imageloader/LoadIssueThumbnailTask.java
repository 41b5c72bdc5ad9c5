/*
 * Fetches an issue's cover thumbnail for an ImageView. A short delay first lets a quickly reused
 * view cancel the task. It then reads a cached file under store_thumbnail, or resolves the issue's
 * service and thumbnail base address and downloads through loadBitmap. A first loaded size is
 * written back onto the newspaper and saved in the background; a non-enabled issue left without a
 * thumbnail gets its image cleared.
 */
package app.imageloader;

import app.authorization.ui.DeferredTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.ImageUrls;
import app.catalog.Newspaper;
import app.connection.StorageUtils;
import app.di3.PressReaderApp;
import io.reactivex.Completable;
import app.newspapers.query.NewspaperQueries;
import io.reactivex.schedulers.Schedulers;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

import app.io.FileIO;

import logging.Logger;

public final class LoadIssueThumbnailTask extends BitmapTask {

    public final IssueThumbnailParams issue;
    /**
     * Set by deliver; the finally block in run reads it to decide whether to clear the image.
     */
    public boolean thumbnailSet;

    public LoadIssueThumbnailTask(ImageView imageView, IssueThumbnailParams params) {
        super("LoadIssueThubmnailTask");

        issue = params;
        // An empty placeholder reference makes the placeholder steps find nothing to show or hide.
        // Passing params.enabled as showPlaceholder clears the old image at bind time only for
        // enabled issues.
        holder.placeholderRef = new WeakReference<View>(null);
        holder.bind(imageView, params.buildUrlParams(), params.enabled);
    }

    @Override
    public void run() {
        if (!isActive()) {
            return;
        }

        if (issue.newspaper.issueDate == null) {
            return;
        }

        // Polls in 5 ms steps until wait reaches 100, about 20 sleeps or 100 ms, before any disk
        // or network work. An interrupt or a rebound view ends the wait and skips loading.
        int wait = 0;
        boolean deliverNullImage = false;
        try {
            while (wait < 100) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Logger.log(e);
                    deliverNullImage = true;
                    break;
                }

                if (!isActive()) {
                    deliverNullImage = true;
                    break;
                }

                wait += 5;
            }

            if (!deliverNullImage) {
                if (!isActive()) {
                    return;
                }

                Bitmap bitmap = loadThumbnail();
                if (bitmap != null) {
                    deliver(bitmap, issue);
                }
            }
        } catch (Exception e) {
            Logger.logger.d(e);
        } finally {
            // Runs on every exit from the try block. When nothing was delivered, the issue is not
            // enabled and the view still matches, the image is cleared by posting null.
            if (!(thumbnailSet || issue.enabled) && isActive()) {
                holder.postBitmap(null, true);
            }
        }
    }

    /**
     * Posts the bitmap to the view and records the delivery so the cleanup in run leaves it in
     * place.
     */
    public void deliver(Bitmap bitmap, IssueThumbnailParams issue) {
        if (!isActive()) {
            return;
        }

        if (!isActive()) {
            return;
        }

        holder.postBitmap(bitmap, false);
        thumbnailSet = true;
    }

    /**
     * Returns the cached thumbnail or downloads it. It returns null when inactive at any check,
     * when no service or base address is found, or when loading fails.
     */
    public Bitmap loadThumbnail() {
        if (!isActive()) {
            return null;
        }

        File targetFile = thumbnailFile(issue);
        Bitmap thumbnail = decodeFile(targetFile);

        if (!isActive()) {
            return null;
        }

        if (thumbnail == null) {
            Service service = issue.findService();
            // blockingGet waits on this pool thread for the base address. The download URL is that
            // base plus the same parameters used as the view tag and cache key.
            String baseAddress = service == null
                    ? null
                    : ImageUrls.getThumbnailUrls(service).blockingGet();

            if (TextUtils.isEmpty(baseAddress)) {
                return null;
            }

            if (!isActive()) {
                return null;
            }

            thumbnail = loadBitmap(service, targetFile, baseAddress + issue.buildUrlParams());
        }

        if (thumbnail != null && isActive()) {
            // Runs only when either stored value is zero or negative: a 150x200 thumbnail sets
            // priority to 150 and position to 200, after which later loads skip the save.
            if (issue.newspaper.priority <= 0 || issue.newspaper.position <= 0) {
                issue.newspaper.priority = thumbnail.getWidth();
                issue.newspaper.position = thumbnail.getHeight();

                NewspaperQueries catalog = PressReaderApp.getInstance().getCatalog();
                // DeferredTask kind 1 writes the preview width and height into the catalog row.
                Newspaper newspaper = issue.newspaper;
                Completable.fromAction(new DeferredTask(catalog, newspaper, 1)).subscribeOn(Schedulers.io()).subscribe();
            }

            if (isActive()) {
                return thumbnail;
            }
        }

        return null;
    }

    /**
     * Decodes the cache file as RGB_565. Returns null when the file is missing or empty, when the
     * task is inactive, or when decoding throws; any opened stream is closed.
     */
    public Bitmap decodeFile(File targetFile) {
        Bitmap bitmap = null;
        if (targetFile.exists() && targetFile.length() > 0) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(targetFile);
                if (isActive()) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath(), opt);
                }
            } catch (Exception e) {
                Logger.logger.d(e);
            } finally {
                FileIO.close(fis);
            }
        }

        return bitmap;
    }

    /**
     * The first base-36 character of the hashed name selects a subdirectory, spreading files over
     * at most 36 folders.
     */
    public File thumbnailFile(IssueThumbnailParams issue) {
        String cacheFileName= ImageLoaderManager.cacheFileName(issue.buildUrlParams());
        return new File(StorageUtils.getSubdirectory("store_thumbnail/" + cacheFileName.charAt(0)), cacheFileName);
    }
}
