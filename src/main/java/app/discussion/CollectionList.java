/*
 * A sized list of Collection models built from a JSON array. Each element becomes a Collection,
 * those of type 1 are dropped, and the rest are sorted with CollectionLoader's comparator.
 */
package app.discussion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;

import app.collections3.CollectionLoader;

public final class CollectionList extends SizedList<Collection> {
    public String label = "";

    public CollectionList(int capacity) {
        super(capacity);
    }

    /**
     * Passes the source collection's size as the capacity, then copies in all of its elements.
     */
    public CollectionList(java.util.Collection<Collection> collection) {
        super(collection.size());
        addAll(collection);
    }

    public static CollectionList parseList(JsonArray jsonArray) {
        // A null array gives size 0 and an empty list, which is still sorted and returned.
        int size = jsonArray != null ? jsonArray.size() : 0;
        if (jsonArray != null) {
            jsonArray.size();
        }
        CollectionList collectionList = new CollectionList(size);
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                JsonObject asJsonObject = element.getAsJsonObject();
                Collection collection = new Collection(asJsonObject);
                if (!(collection.type == 1)) {
                    collectionList.add(collection);
                }
            }
        }
        Collections.sort(collectionList, new CollectionLoader.CollectionComparator());
        return collectionList;
    }
}
