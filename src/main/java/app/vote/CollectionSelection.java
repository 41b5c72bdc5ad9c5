/*
 * Mutable pair of a list index and an optional collection.
 */
package app.vote;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionSelection {
    public Collection collection;
    public int index;

    /**
     * The collection stays null when only an index is given.
     */
    public CollectionSelection(int index) {
        this.index = index;
    }

    public CollectionSelection(int index, Collection collection) {
        this.index = index;
        this.collection = collection;
    }
}
