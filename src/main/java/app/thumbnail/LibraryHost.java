package app.thumbnail;

import app.issue.LibraryItemHolder;

/**
 * A screen that shows a library item and is told when the item changes.
 */
public interface LibraryHost {
    LibraryItemHolder getMyLibraryGroupItem();

    void onUpdated();
}
