/*
 * Serializes a Map<String, String> to a JSON array of two-element [key, value] arrays in the map's
 * iteration order, building a list of Pairs first. Example: a map iterating "a"→"1" then "b"→"2"
 * gives [["a","1"],["b","2"]], and an empty map gives [].
 */
package serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.EmptyList;

import util.BundleUtils;

public final class MapEntryListSerializer implements JsonSerializer {
    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        Map<String, String> src = (Map<String, String>) o;
        List emptyList = EmptyList.INSTANCE;
        int size = src.size();
        // An empty map skips iteration and yields an empty JSON array.
        if (size == 0) {
            emptyList = EmptyList.INSTANCE;
        } else {
            Iterator<Map.Entry<String, String>> it = src.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                // A single entry uses a singleton list; more entries fill a list presized to the
                // map's size.
                if (!it.hasNext()) {
                    emptyList = BundleUtils.singletonList(new Pair(next.getKey(), next.getValue()));
                } else {
                    ArrayList arrayList = new ArrayList(size);
                    arrayList.add(new Pair(next.getKey(), next.getValue()));
                    do {
                        Map.Entry<String, String> next2 = it.next();
                        arrayList.add(new Pair(next2.getKey(), next2.getValue()));
                    } while (it.hasNext());
                    emptyList = arrayList;
                }
            }
        }
        // The outer array is presized to the number of pairs.
        JsonArray jsonArray = new JsonArray(emptyList.size());
        Iterator it2 = emptyList.iterator();
        while (it2.hasNext()) {
            Pair pair = (Pair) it2.next();
            JsonArray jsonArray2 = new JsonArray(2);
            // Gson stores a null key or value as JSON null inside the pair array.
            jsonArray2.add((String) pair.getFirst());
            jsonArray2.add((String) pair.getSecond());
            jsonArray.add(jsonArray2);
        }
        return jsonArray;
    }
}
