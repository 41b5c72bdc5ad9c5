package app.newspapers.query;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

import app.catalog.CacheMeta;
import app.connection.DatabaseHelper;
import jp.Intrinsics;

/**
 * Reads the newspaper groups (table newspaper_group: service_id, name, min_items, cids) that
 * NewspaperQueries folds the catalog's titles into.
 */
public final class LibraryItem {

    public LibraryItem(DatabaseHelper database) {
        Intrinsics.f(database, "database");
    }

    /** One group per row, its cids split on commas; the cursor is closed afterwards. */
    public final ArrayList<CacheMeta> parseGroups(Cursor cursor) {
        ArrayList<CacheMeta> groups = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CacheMeta group = new CacheMeta();
                group.title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                group.pageCount = cursor.getInt(cursor.getColumnIndexOrThrow("min_items"));
                String cids = cursor.getString(cursor.getColumnIndexOrThrow("cids"));
                if (cids != null && !cids.isEmpty()) {
                    group.labels.addAll(Arrays.asList(cids.split(",")));
                }
                groups.add(group);
            }
        } finally {
            cursor.close();
        }
        return groups;
    }
}
