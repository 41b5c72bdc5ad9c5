/*
 * Base for item download actions: start and cancel check the item's state and adjust flag bit 2,
 * then call onStart or onStop. Subclasses supply only those two hooks. cancel clears the listener
 * and the bit and stores the flags before calling onStop.
 */
package app.download2;

import app.di3.PressReaderApp;
import app.connection.NetworkUtils;
import app.db.library.MyLibraryItemDbAdapter;

public abstract class MyLibraryItemAction {

    public final Issue item;

    public final void start(final boolean oke) {
        // oke lets a fully downloaded item start again; onStart runs in every branch, including
        // the Wi-Fi case where markSaved is called and bit 2 is not set.
        if (!item.isMarkedRead() && !item.hasPendingSync() && (!item.isFullyDownloaded() || oke)) {
            if (item.isLoading) {
                item.flags.set(item.getFlags() | 2);
            } else if (!NetworkUtils.isWifiConnected() && PressReaderApp.getInstance().getServerConfig().isDataAccessWifi()) {
                item.markSaved();
            } else {
                item.flags.set(item.getFlags() | 2);
            }
            onStart();
        }
    }

    public abstract void onStart();

    public final void cancel() {
        if (!item.hasPendingSync()) return;
        item.clearListener();
        item.flags.set(item.getFlags() & ~2);
        MyLibraryItemDbAdapter.updateState(item.timestamp, item.getFlags());
        onStop();
    }

    public abstract void onStop();

    public MyLibraryItemAction(Issue myLibraryItem) {
        item = myLibraryItem;
    }
}
