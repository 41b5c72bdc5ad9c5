package newspaperdb;

import android.database.sqlite.SQLiteDatabase;

/**
 * The bundles of a service's catalogue (the bundles table).
 */
public final class BundleCleaner {

    private BundleCleaner() {
    }

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("bundles", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
