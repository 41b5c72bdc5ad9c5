/*
 * Turns a JSON array of collections into the sorted list a loader shows. Each element becomes a
 * Collection and is kept when includeAll is set, its type is 2, its id is in the loader's ids, or
 * it is read-later. Kept collections are marked default only when their id is in those ids. The
 * list is then sorted twice, relying on the stability of Collections.sort.
 */
package app.collections3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import comparators.CollectionComparators;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Used as the map step of CollectionLoader.load, so it runs on whatever JSON that Single emits.
 */
public final class CollectionFilter implements Function<JsonElement, List<Collection>> {

        public final CollectionLoader loader;
        public final boolean includeAll;

        public CollectionFilter(CollectionLoader provider, boolean includeAll) {
            loader = provider;
            this.includeAll = includeAll;
        }

        @Override
        public List<Collection> apply(JsonElement collectionsJson) {
            List<Collection> cols = new LinkedList<>();

            // The input must be a JSON array; any other element makes getAsJsonArray throw and
            // fails the Single.
            JsonArray colsArray = collectionsJson.getAsJsonArray();

            for (int i = 0; i < colsArray.size(); ++i) {
                JsonElement colsElement = colsArray.get(i);
                Collection collection = new Collection(colsElement.getAsJsonObject());

                // The ids are read from the loader at apply time, and a null set just means no
                // collection counts as default.
                Set<String> ids = loader.ids;
                boolean def = ids != null && ids.contains(collection.collectionId);

                if (includeAll || collection.type == 2 || def || collection.isReadLater()) {
                    cols.add(collection);
                    // The default flag is set only on kept collections, so a filtered-out one is
                    // never marked.
                    collection.isDefault = def;
                }
            }

            // sorted by name first, then by type and visibility
            Collections.sort(cols, CollectionComparators.byName);
            // Because the sort is stable, collections this comparator ranks equal keep the order
            // from the byName pass.
            Collections.sort(cols, new CollectionLoader.CollectionComparator());

            return cols;
        }

    }
