package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The countries of a service's catalogue and the links between publications and countries
 * (newspapers_to_countries).
 */
public final class CountryQueries {

    /**
     * Removes the service's countries and its publications' country links.
     */
    public final void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_countries", "newspaper_service_id=?", new String[]{String.valueOf(serviceId)});
        db.delete("countries", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
