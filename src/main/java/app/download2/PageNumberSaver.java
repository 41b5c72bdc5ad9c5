/*
 * Saves the current page of a library item to its my_library_items row, then, on first reaching a
 * page past 1, inserts an open-time statistics row with reported 0. Database errors are logged in
 * both steps and the task goes on. MyLibraryStatsUpdater later sets reported and fills expiryDate
 * from that stored time.
 */
package app.download2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di3.PressReaderApp;
import app.connection.TaskExecutor;
import app.db.library.MyLibraryStatsDbAdapter;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PageNumberSaver extends TaskExecutor.CancellableTask {
    public final Issue item;
    public final int pageNumber;

    @Override
    public void run() {
        long timestamp = item.timestamp;
        ContentValues values = new ContentValues();
        values.put("current_page_number", Integer.valueOf(pageNumber));
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database != null) {
            try {
                // The row is matched by ROWID equal to item.timestamp; if none matches, update
                // changes nothing and raises no error.
                database.update("my_library_items", values, "ROWID = " + timestamp, null);
            } catch (SQLiteException e) {
                Logger.TaggedLogger log = Logger.instance;
                log.setTag("MyLibraryItemDbAdapter");
                log.error("Updating my library item with id = " + timestamp + " in DB failed - " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Record the first opening of the issue in the statistics.
        if (pageNumber > 1 && item.expiryDate == null) {
            // Page 1 never records an open; a non-null expiryDate, which MyLibraryStatsUpdater
            // fills from the stored open time, skips the lookup.
            String issueId = item.issueId;
            Date date = new Date();
            // The stored time is checked first, so saving again does not add a second row for the
            // same issue.
            if (MyLibraryStatsDbAdapter.getLastOpenTime(issueId) == null) {
                ContentValues statsValues = new ContentValues();
                statsValues.put("issue_id", issueId);
                // The US locale keeps the digits plain ASCII; the time is taken in the device's
                // default time zone.
                statsValues.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date));
                // reported starts at 0 and is set to 1 by MyLibraryStatsUpdater once a status "1"
                // element for this issue is parsed.
                statsValues.put("reported", Integer.valueOf(0));
                SQLiteDatabase statsDatabase = PressReaderApp.getInstance().dataStore.getDatabase();
                if (statsDatabase != null) {
                    try {
                        statsDatabase.insert("my_library_stats", null, statsValues);
                    } catch (SQLiteException e) {
                        Logger.TaggedLogger log = Logger.instance;
                        log.setTag("MyLibraryStatsDbAdapter");
                        log.error(e, "Inserting statistics for issue " + issueId + " into DB failed");
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }
        }
    }

    public PageNumberSaver(final Issue item, final int pageNumber) {
        this.item = item;
        this.pageNumber = pageNumber;
    }
}
