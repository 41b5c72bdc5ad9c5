/*
 * Stores offline actions as rows of the offline_actions table and rebuilds them as typed objects.
 * Inserts and full updates turn an action into column values through
 * app.db.offline.OfflineActionDbAdapter, lookups read its queryAction cursor, and createAction
 * picks the concrete class from the stored action type. Each write gets the database from the
 * app's data store and does nothing when it is null. Errors are logged and reported as -1 rather
 * than thrown.
 */
package app.seldefen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di3.PressReaderApp;
import app.sync.actions.ArticleVote;
import app.sync.actions.CommentVote;
import app.sync.actions.CreateCollection;
import app.sync.actions.DeleteCollection;
import app.sync.actions.IssueCommentAction;
import app.sync.actions.OfflineAction;
import app.sync.actions.PostComment;
import app.sync.actions.ReportComment;
import app.sync.actions.SetArticleCollections;
import app.sync.actions.UpdateCollection;

import com.evsanor.pressreader.android.core.Service;

import logging.Logger;

public final class OfflineActionDbAdapter {
    public static long insertAction(Service target, OfflineAction action) {
        SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        // Stays -1 when the database is missing or the insert throws; SQLiteDatabase.insert also
        // returns -1 on its own failure, so callers see one error value.
        long id = -1;
        if (db != null) {
            ContentValues values = app.db.offline.OfflineActionDbAdapter.toContentValues(target, action);
            try {
                id = db.insert("offline_actions", null, values);
            } catch (SQLiteException e) {
                String msg = "Inserting action for item " + action.getTarget() + " into DB failed";
                Logger.Default logger = Logger.INSTANCE;
                logger.setTag("OfflineActionDbAdapter");
                logger.error(e, msg);
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
        return id;
    }

    /**
     * Returns an action built from the first matching row only, or null when the cursor is null or
     * empty; the cursor is closed on both paths.
     */
    public static OfflineAction findAction(OfflineAction action, Service target) {
        OfflineAction result = null;
        Cursor c = app.db.offline.OfflineActionDbAdapter.queryAction(target, action);
        if (c != null && c.moveToFirst()) {
            result = createAction(action.getActionType(), c);
            c.close();
        } else if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Type codes 1 to 8 map to the listed classes; any other code, such as 0 or 9, falls back to
     * ArticleVote.
     */
    public static OfflineAction createAction(int type, Cursor cursor) {
        switch (type) {
            case 1: return new CommentVote(cursor);
            case 2: return new ReportComment(cursor);
            case 3: return new IssueCommentAction(cursor);
            case 4: return new PostComment(cursor);
            case 5: return new SetArticleCollections(cursor);
            case 6: return new DeleteCollection(cursor);
            case 7: return new UpdateCollection(cursor);
            case 8: return new CreateCollection(cursor);
            default:
                return new ArticleVote(cursor);
        }
    }


    /**
     * Returns the number of rows changed by update, widened to long; 0 means no row had that
     * action_id, and -1 means there was no database or an exception.
     */
    public static long updateAction(Service target, OfflineAction action, long id) {
        SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        long result = -1;
        if (db != null) {
            ContentValues values = app.db.offline.OfflineActionDbAdapter.toContentValues(target, action);
            try {
                result = db.update("offline_actions", values, "action_id=" + id, null);
            } catch (SQLiteException e) {
                String msg = "Updating action for item " + action.getTarget() + " into DB failed";
                Logger.Default logger = Logger.INSTANCE;
                logger.setTag("OfflineActionDbAdapter");
                logger.error(e, msg);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return result;
    }

    /**
     * Rewrites only the action_data column with the action's payload text, leaving every other
     * column of the row as stored.
     */
    public static long updateActionData(OfflineAction action, long id) {
        SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("action_data", action.payload.toString());

            try {
                return db.update("offline_actions", values, "action_id=" + id, null);
            } catch (SQLiteException e) {
                String msg = "Updating action for item " + action.getTarget() + " into DB failed";
                Logger.Default logger = Logger.INSTANCE;
                logger.setTag("OfflineActionDbAdapter");
                logger.error(e, msg);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return -1;
    }
}
