/*
 * A download task for a document's PDF: it writes to the file "pdf" under the item's base
 * directory and, on completion, calls deletePdfRanges on the item.
 */
package app.document;

import java.io.File;

import app.download2.IssueDownloader;

public final class DocumentDownloadTarget extends IssueDownloader.DownloadTask {
    public final DocumentDownloader downloader;

    public DocumentDownloadTarget(DocumentDownloader downloader) {
        downloader.super(128, false, 1, 60);
        this.downloader = downloader;
    }

    @Override
    public File getFile() {
        return new File(downloader.item.getBaseDir(true), "pdf");
    }

    @Override
    public void onComplete() {
        downloader.item.deletePdfRanges();
    }
}
