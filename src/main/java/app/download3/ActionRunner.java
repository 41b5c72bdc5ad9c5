/*
 * Reacts to storage state changes for one of two Android components, chosen by kind. The download
 * service is told to refresh its downloads using the current connectivity. The document reader
 * either reloads an incomplete issue on the UI thread or, for a fully downloaded one, closes its
 * alert dialog and restores the current page. The target is cast on each call, so it must match
 * the kind.
 */
package app.download3;

import android.content.ContextWrapper;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.connection.NetworkUtils;
import app.connection.StorageUtils;
import app.download2.Issue;
import app.reader.DocumentLoadRunnable;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Listener that, depending on {@code kind}, notifies the download service (0)
 * or refreshes the document reader (any other value).
 */
public final class ActionRunner implements StorageUtils.StorageChangeListener {
    /**
     * Selects the branch: 0 requires target to be a DownloadService, and any other value requires
     * a DocumentReaderActivity, or the cast throws.
     */
    public final int kind;
    public final ContextWrapper target;

    public ActionRunner(ContextWrapper target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStorageStateChanged() {
        switch (kind) {
            case 0:
                ((DownloadService)target).updateDownloads(NetworkUtils.isConnected());
                break;
            default:
                DocumentReaderActivity activity = (DocumentReaderActivity) target;
                // The updating flag, set here and cleared below, makes a change that arrives
                // during handling do nothing, and a finishing activity is left alone.
                if (!activity.updating && !activity.isFinishing()) {
                    activity.updating = true;
                    Issue documentItem = activity.documentItem;
                    if (!documentItem.isFullyDownloaded()) {
                        activity.runOnUiThread(new DocumentLoadRunnable(activity, 1));
                    } else {
                        AppCompatDialog dialog = activity.alertDialog;
                        // Only when the storage error dialog was showing does the view jump back to the
                        // saved page.
                        if (dialog != null) {
                            dialog.dismiss();
                            BaseRenderView renderView = activity.renderView;
                            if (renderView != null) {
                                renderView.setCurrentPage(activity.documentItem.articles.getPage(activity.getCurrentPage()));
                            }
                        }
                    }
                    activity.updating = false;
                }
                break;
        }
    }
}
