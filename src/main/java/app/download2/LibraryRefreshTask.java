/*
 * Calls register on each issue returned by copyItems, then has the catalog remove its reported
 * issues once all registrations are done.
 */
package app.download2;

import app.connection.TaskExecutor;

public final class LibraryRefreshTask extends TaskExecutor.CancellableTask {
    public final MyLibraryCatalog library;

    @Override
    public void run() {
        for (Issue myLibraryItem : library.copyItems()) {
            myLibraryItem.register();
        }
        MyLibraryCatalog.removeReportedIssues(library);
    }

    public LibraryRefreshTask(MyLibraryCatalog library) {
        this.library = library;
    }
}
