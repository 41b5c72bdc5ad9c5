package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The links between publications and their supplements (newspaper_supplement), per service.
 */
public final class SupplementQueries {

    private SupplementQueries() {
    }

    /** Links the supplement cid to its parent publication. */
    public static void add(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("cid", cid);
        values.put("parent_cid", parentCid);
        db.insert("newspaper_supplement", null, values);
    }

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("newspaper_supplement", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
