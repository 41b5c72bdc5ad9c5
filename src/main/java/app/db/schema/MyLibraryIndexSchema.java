/*
 * Holds the index statements for the newspapers_to_bundles table, on cid and on bundle_id, and
 * deletes that table's rows for one service id. deleteByServiceId needs a non-null open database
 * and reports no count.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.newspapers.query.DatabaseQuery;

public final class MyLibraryIndexSchema extends DatabaseQuery {

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);",
    };

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId)
    {
        db.delete("newspapers_to_bundles", "service_id=" + serviceId, null);
    }
}
