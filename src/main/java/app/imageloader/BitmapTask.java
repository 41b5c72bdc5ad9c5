/*
 * Base for background image tasks that must not write into a view that has since been reused.
 * ViewHolder stamps the view with a tag under the R.id.add_comment key, and isActive combines that
 * tag check with cancellation. loadBitmap tests isActive between each slow step, so a stale task
 * stops early. Results reach the view only through postBitmap, which hands them to the view's own
 * thread via View.post and then hides an optional placeholder.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.api.ServiceRequest;
import app.connection.NetworkUtils;
import app.connection.TaskExecutor;

import app.reader.views.BitmapTarget;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.lang.ref.WeakReference;

import app.io.FileIO;

import logging.Logger;

public abstract class BitmapTask extends TaskExecutor.CancellableTask {
    /**
     * Subclasses call holder.bind in their constructors before the task runs; until viewRef is
     * set, isTagMatch is false and every isActive check fails.
     */
    public final ViewHolder holder = new ViewHolder();

    public BitmapTask(String name) {
    }


    /**
     * Key under which ImageLoaderExecutor tracks the task. It is the bound view's hash, so two
     * tasks for the same view collide and the older is cancelled; it falls back to the task's own
     * hash once the view is unset or collected.
     */
    public final int taskId() {
        if (holder.viewRef == null || holder.viewRef.get() == null) {
            return super.hashCode();
        }

        return holder.viewRef.get().hashCode();
    }

    /**
     * Returns a decoded cached file if one exists. Otherwise it downloads url into a sibling file
     * with a _tmp suffix, decodes it and moves it over targetFile. It returns null when the task
     * turns inactive at any check, when offline, or on any failure, which is logged.
     */
    public final Bitmap loadBitmap(Service service, File targetFile, String url) {
        try {
            if (!isActive()) {
                return null;
            }

            Bitmap bitmap = null;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 100x100 image takes 20,000 bytes
            // rather than 40,000, at the cost of the alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            if (targetFile.exists() && targetFile.length() > 0) {
                try {
                    bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath(), opt);
                } catch (Throwable e) {
                    Logger.log(e);
                }
            }

            if (!isActive()) {
                return null;
            }

            if (bitmap != null) {
                return bitmap;
            }

            if (!NetworkUtils.isConnected()) {
                return null;
            }

            // Downloading to a separate file keeps a partial download from being read as a valid
            // cache entry by a later call.
            File tempFile = new File(targetFile.getParent(), targetFile.getName() + "_tmp");
            if (ServiceRequest.downloadFile(service, url, tempFile)) {
                if (!isActive()) {
                    return null;
                }

                try {
                    if (tempFile.exists() && tempFile.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opt);
                        FileIO.move(tempFile, targetFile, false);
                    }
                } catch (Throwable e) {
                    Logger.log(e);
                }
            }

            // Reached whether or not the download or move succeeded, so this call attempts to
            // remove the temp file on every such path.
            tempFile.delete();
            if (!isActive()) {
                return null;
            }

            return bitmap;
        } catch (Throwable e) {
            Logger.log(e);
        }

        return null;
    }

    public final boolean isActive() {
        return holder.isTagMatch() && !isCancelled();
    }

    /**
     * Links a task to its target view; both references are weak so a pending task does not keep a
     * discarded view in memory.
     */
    public final class ViewHolder {
        public WeakReference<View> viewRef;
        public WeakReference<View> placeholderRef;
        public Object tag;

        /**
         * True only while the view is alive and still carries this holder's tag; rebinding the
         * view for another item, such as a recycled list row, makes it false.
         */
        public final boolean isTagMatch() {
            View view = viewRef != null ? viewRef.get() : null;
            return view != null && tag != null && tag.equals(view.getTag(R.id.add_comment));
        }

        /**
         * Stamps the view with tag, clears its current image when showPlaceholder is set, and
         * shows a placeholder view if one was attached beforehand; a null view only records the
         * tag.
         */
        public final void bind(View view, Object tag, boolean showPlaceholder) {
            this.tag = tag;
            viewRef = new WeakReference<>(view);
            if (view != null) {
                view.setTag(R.id.add_comment, tag);
            }

            if (view != null && showPlaceholder) {
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setViewImageBitmap(null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }

            if (placeholderRef != null && placeholderRef.get() != null) {
                placeholderRef.get().setVisibility(View.VISIBLE);
            }
        }

        public final void postBitmap(final Bitmap bitmap, boolean deliverNullBitmap) {
            // A null bitmap is skipped unless deliverNullBitmap is true, in which case it clears
            // the image; a tag mismatch or cancellation also drops delivery.
            if ((!deliverNullBitmap && bitmap == null) || !isTagMatch() || isCancelled()) {
                return;
            }

            final View view = viewRef.get();
            // Image setters must run on the UI thread, so View.post queues them there; the
            // placeholder is hidden only after the image is applied.
            view.post(() -> {
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setViewImageBitmap(bitmap);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }

                if (placeholderRef != null && placeholderRef.get() != null) {
                    placeholderRef.get().setVisibility(View.GONE);
                }
            });
        }

        public final void setBitmap(Bitmap bitmap) {
            postBitmap(bitmap, false);
        }
    }
}
