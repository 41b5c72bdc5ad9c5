/*
 * Static helpers over the offline_actions table, which is keyed by service id plus action type and
 * target. They turn an action into a row, look up one matching row and delete by action id and
 * service id. Each method gets its database from the application's data store.
 */
package app.db.offline;

import app.sync.actions.OfflineAction;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;

import app.newspapers.query.DatabaseQuery;
import timber.log.Timber;

public final class OfflineActionDbAdapter extends DatabaseQuery {

    /**
     * Returns quietly when the database is unavailable; a failed delete is logged, not thrown, so
     * callers cannot tell whether a row was removed.
     */
    public static void deleteAction(Service service, long actionId) {
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return;
        }
        try {
            database.delete("offline_actions", "action_id=? and service_id=?", new String[]{String.valueOf(actionId), String.valueOf(service.serviceId)});
        } catch (SQLiteException e) {
            String message = "Deleting action with id = " + actionId + " from DB failed";
            String message2 = "OfflineActionDbAdapter";
            Timber.Forest logger = Timber.Forest;
            logger.tag(message2);
            logger.e(e, message);
        } catch (Exception e2) {
            Timber.e(e2);
        }
    }

    /**
     * The row has no action_id; service_id, action_type and action_on_item are the same columns
     * queryAction matches on, and the payload is stored as its string form.
     */
    public static ContentValues toContentValues(Service service, OfflineAction offlineAction) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("service_id", Long.valueOf(service.serviceId));
        contentValues.put("action_type", Integer.valueOf(offlineAction.getActionType()));
        contentValues.put("action_on_item", offlineAction.getTarget());
        contentValues.put("action_data", offlineAction.payload.toString());
        return contentValues;
    }

    /**
     * Matches service, action type and target, with limit 1, so the cursor holds at most one row;
     * the caller must close it.
     */
    public static Cursor queryAction(Service service, OfflineAction offlineAction) {
        return DatabaseQuery.rawQuery(String.format("select * from %s where %s=? and %s=? and %s=? limit 1", "offline_actions", "service_id", "action_type", "action_on_item"), new String[]{String.valueOf(service.serviceId), String.valueOf(offlineAction.getActionType()), offlineAction.getTarget()});
    }
}
