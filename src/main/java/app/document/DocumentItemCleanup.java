/*
 * Background task, queued by DocumentItem.register, that removes what remains of a deleted
 * document item: its page rows, expunge records and stats, then its cache and storage directories,
 * and finally its entry in the user profile.
 */
package app.document;

import app.connection.TaskExecutor;
import app.db.ExpungeTable;
import app.db.library.MyLibraryStatsDbAdapter;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.io.FileIO;
import app.storage2.DatabaseQueries;

public final class DocumentItemCleanup extends TaskExecutor.CancellableTask {
    public final Issue item;
    public final DocumentItem documentItem;


    public DocumentItemCleanup(Issue item, DocumentItem documentItem) {
        this.item = item;
        this.documentItem = documentItem;
    }

    @Override
    public void run() {
        DatabaseQueries.deletePagesForItem(item);
        ExpungeTable.deleteExpunges(item);
        // Stats are keyed by the item's issueId, while the two calls before take the Issue object.
        MyLibraryStatsDbAdapter.deleteStats(documentItem.issueId);

        documentItem.deleteCacheDir();
        FileIO.deleteDirectory(documentItem.getStorageDir());

        PressReaderApp.getInstance().getUserProfile().removeIssue(item);
    }
}
