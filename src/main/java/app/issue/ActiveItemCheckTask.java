/*
 * Runnable that asks a reader to refresh, but only while that reader is still alive and still
 * shows the issue whose timestamp was captured when the task was built.
 */
package app.issue;

import app.thumbnail.LibraryHost;

public final class ActiveItemCheckTask implements Runnable {
    public final long itemId;
    public final MyLibraryPresenter.ReaderRegistry.ReaderRef readerRef;

    public ActiveItemCheckTask(MyLibraryPresenter.ReaderRegistry.ReaderRef readerRef, long itemId) {
        this.readerRef = readerRef;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        MyLibraryPresenter.ReaderRegistry.ReaderRef ref = this.readerRef;
        long timestamp = this.itemId;
        LibraryHost libReader = ref.readerRef.get();
        LibraryItemHolder item2;
        // Any null link in this chain skips the refresh: a cleared weak reference, no group
        // holder, or no issue. A different timestamp also skips it, so stored 42 against a shown
        // 43 does nothing.
        boolean isActive = libReader != null && (item2 = libReader.getMyLibraryGroupItem()) != null
                && item2.item != null && item2.item.timestamp == timestamp;
        if (isActive) {
            libReader.onUpdated();
        }
    }
}
