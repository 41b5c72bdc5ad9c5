/*
 * Reads and clears per-issue reading statistics in the my_library_stats table, looking rows up by
 * issue_id, the column the listed index covers. getLastOpenTime turns a stored open_time back into
 * a Date, and deleteStats removes only rows already marked as reported.
 */
package app.db.library;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di3.PressReaderApp;
import app.newspapers.query.DatabaseQuery;
import timber.log.Timber;

public final class MyLibraryStatsDbAdapter extends DatabaseQuery {

    public static final String[] indexStatements = {
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"
    };

    /**
     * Returns the open_time of the first row the cursor yields for issueId, parsed as
     * year-month-day hours:minutes. It returns null when there is no row or when the query or
     * parsing throws. The finally block closes the cursor on every path, including the early
     * returns.
     */
    public static Date getLastOpenTime(String issueId) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] { "open_time" };
            cursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), "my_library_stats", projection, "issue_id=?", new String[] { issueId }, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    return null;

                }
                while (cursor.moveToNext()) {
                    final String dateString = cursor.getString(0);
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                    return sdf.parse(dateString);
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static void deleteStats(String issueId) {
        SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        if (db == null) {
            return;
        }

        try {
            // Only rows with reported=1 are deleted; rows for the issue that are not yet reported
            // stay in the table.
            db.delete("my_library_stats", "issue_id=? AND reported=1", new String[] { issueId });
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("MyLibraryStatsDbAdapter");
            logger.e(e, "Deleting statistics for issue " + issueId + " from DB failed");
        } catch (Exception e2) {
            Timber.e(e2);
        }
    }
}
