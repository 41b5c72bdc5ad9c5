package collectionsapi;

import com.google.gson.JsonArray;

/**
 * Loads the user's collections into its store.
 */
public final class CollectionsLoader {
    public final Store store;

    public CollectionsLoader(Store store) {
        this.store = store;
    }

    public interface Store {
        void update(JsonArray collections);
    }
}
