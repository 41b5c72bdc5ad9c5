/*
 * Static SQLite helpers over the app's shared database. They delete and read the pages rows of a
 * downloaded issue, keyed by the issue's timestamp in my_library_item_id. They also rewrite a
 * services row, either from a whole Service or just its user_info JSON. Database errors are caught
 * and logged rather than thrown, and the update methods then return false.
 */
package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di3.PressReaderApp;
import app.download2.Issue;
import app.newspapers.query.DatabaseQuery;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import logging.Logger;

public final class DatabaseQueries extends DatabaseQuery {
    /**
     * Indexes pages by my_library_item_id, the column that both pages methods here filter on.
     */
    public static final String[] indexStatements = new String[]{
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"
    };

    public static void deletePagesForItem(Issue item) {
        final SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        // With no open database there is nothing to delete, so the call returns quietly.
        if (db == null) return;

        try {
            String whereActivationQuery = "my_library_item_id = " + item.timestamp;
            db.delete("pages", whereActivationQuery, null);
        } catch (SQLiteException ex) {
            Logger.log(ex);
        }
    }

    public static Cursor getPages(Issue item) {
        String[] projection = new String[]{"DISTINCT page_number", "*"};
        // The item's timestamp is bound as a string argument rather than written into the SQL, and
        // the rows come back sorted by page_number.
        return query(PressReaderApp.getInstance().dataStore.getDatabase(),
                "pages",
                projection,
                "my_library_item_id = ?",
                new String[]{String.valueOf(item.timestamp)}, "page_number");
    }

    public static boolean updateService(Service service) {
        final ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("client_name", service.host);
        values.put("url", service.domain);
        values.put("application_url", service.iconUrl);
        values.put("user_name", service.title);

        values.put("activation_number", service.subtitle);
        // Stored as 1 for a registered user and 0 otherwise.
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.deviceId);

        values.put("logon_name", service.altName);
        values.put("full_name", service.label);
        values.put("photo_url", service.category);
        values.put("account_number", service.timestamp);
        try {
            // Only the columns put above are written, and the other columns of the matched row
            // keep their values. Any exception, including one from a null database, is logged and
            // reported as false.
            return PressReaderApp.getInstance().dataStore.getDatabase().update("services", values, "ROWID = ?",
                    new String[]{String.valueOf(service.serviceId)}) != -1;
        } catch (Exception e) {
            Logger.log(e);
        }

        return false;
    }

    public static boolean updateUserInfo(long timestamp, JsonObject userInfo) {
        final ContentValues values = new ContentValues();
        values.put("user_info", userInfo.toString());

        try {
            // The timestamp argument is used as the ROWID of the services row, and the JSON is
            // stored in user_info as its string form.
            return PressReaderApp.getInstance().dataStore.getDatabase().update("services", values, "ROWID = ?",
                    new String[]{String.valueOf(timestamp)}) != -1;
        } catch (Exception e) {
            Logger.log(e);
        }

        return false;
    }
}
