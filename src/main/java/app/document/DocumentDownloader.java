/*
 * Starts the download of one DocumentItem through the IssueDownloader machinery. start returns
 * early for trial items, on the loading and network check, or when no AppConfig value is
 * published. Otherwise, holding the listeners lock, it may fetch the widget image and cover,
 * appends one URL to the shared target task, adds or removes that task according to the issue
 * flags, and executes every task in listeners.
 */
package app.document;

import com.evsanor.pressreader.android.publications.model.Document;

import app.connection.NetworkUtils;
import app.connection.TaskExecutor;
import app.discussion.AppConfig;
import app.download2.IssueDownloader;

import java.util.List;
import timber.log.Timber;

public final class DocumentDownloader extends IssueDownloader {
    /**
     * Built as an inner task of this downloader, so the target reads item and lifecycle through
     * this instance; the same target object is reused by every call to start.
     */
    public DocumentDownloadTarget target = new DocumentDownloadTarget(this);
    public final DocumentItem item;

    public DocumentDownloader(DocumentItem item, TaskExecutor executor) {
        super(item, executor);
        this.item = item;
    }

    @Override
    public void start() {
        String message = "start " + item;
        Timber.Forest logger = Timber.Forest;
        logger.tag("DocumentItemDownloader");
        logger.d(message);

        if (item.isTrial) return;

        if (!item.isLoading && NetworkUtils.isDownloadAllowed()) return;

        if ((AppConfig) AppConfig.getConfigSubject().getValue() == null) {
            logger.tag("DocumentItemDownloader");
            logger.e("smartFlowConfig is null");
            return;
        }

        // Registration, removal and execution of tasks all run under the listeners lock, so no
        // other code holding that lock changes the list while it is iterated.
        synchronized (listeners) {
            if ((getIssueFlags() & 4) == 0) {
                fetchWidgetImage();
                fetchCover();
            }

            String service = AppConfig.getConfigSubject().getValue().name;

            List<Document.Format> formats = item.getDocument().getFormats();

            // The URL is the config name followed by the content id of the first format; when
            // formats is null or its first entry is null, String.format writes the text "null" in
            // place of the id.
            target.urls.add(String.format("%s%s", service,
                    formats == null || formats.get(0) == null ? null : formats.get(0).getContentId()));

            if ((getIssueFlags() & 0x80) == 0) {
                if (!listeners.contains(target)) {
                    listeners.add(target);
                }
            } else {
                removeTask(target);
            }

            for (DownloadTask task : listeners) {
                task.execute();
            }
        }
    }
}
