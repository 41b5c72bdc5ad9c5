/*
 * A static helper for the my_library_recent_orders table that cannot be instantiated.
 */
package query;

import android.database.sqlite.SQLiteDatabase;

/**
 * The recently ordered issues (my_library_recent_orders), per service.
 */
public final class RecentOrders {

    private RecentOrders() {
    }

    /**
     * Deletes all rows whose service_id equals serviceId, passed as a bound argument; when no row
     * matches, nothing is deleted.
     */
    public static void clearForService(SQLiteDatabase db, long serviceId) {
        db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
