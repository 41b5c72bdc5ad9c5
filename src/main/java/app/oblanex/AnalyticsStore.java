package app.oblanex;

import app.connection.DatabaseHelper;

/**
 * The database that analytics payloads wait in while the device is offline.
 */
public final class AnalyticsStore {
    public final DatabaseHelper databaseHelper;

    public AnalyticsStore(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
