/*
 * Handles each statistics element by its status and guid attributes. When status is "1" and the
 * guid maps to an issue id, it marks that issue's rows in my_library_stats as reported and
 * refreshes the matching library item's expiryDate from the stored last open time. This completes
 * the rows that PageNumberSaver inserts with reported 0.
 */
package app.download2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di3.PressReaderApp;
import app.db.library.MyLibraryStatsDbAdapter;
import logging.Logger;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

public final class MyLibraryStatsUpdater implements StartElementListener {
    public final MyLibraryCatalog library;
    public final Map<UUID, String> guidToIssueId;

    @Override
    public void start(Attributes attributes) {
        String status = attributes.getValue("status");
        String guid = attributes.getValue("guid");
        UUID uuid;
        if (guid != null) {
            // A malformed guid makes UUID.fromString throw IllegalArgumentException, which this
            // method does not catch.
            uuid = UUID.fromString(guid);
        } else {
            uuid = null;
        }
        // Only status "1" counts; any other status, a missing guid or a guid absent from
        // guidToIssueId leaves database and library untouched.
        if (status != null && uuid != null && status.equals("1")) {
            String issueId = guidToIssueId.get(uuid);
            if (issueId != null) {
                // Mark the statistics entry of this issue as reported.
                ContentValues values = new ContentValues();
                values.put("reported", Integer.valueOf(1));
                SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
                // A null database skips the update, but the library item below is still refreshed.
                if (database != null) {
                    try {
                        database.update("my_library_stats", values, "issue_id=?", new String[]{issueId});
                    } catch (SQLiteException e) {
                        Logger.TaggedLogger log = Logger.instance;
                        log.setTag("MyLibraryStatsDbAdapter");
                        log.error(e, "Updating statistics for issue " + issueId + " in DB failed");
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                Issue item = library.findByIssueId(issueId);
                if (item != null) {
                    // expiryDate is set from the stored last open time whether or not the update
                    // above succeeded, and stays as it was when no item has this issue id.
                    item.expiryDate = MyLibraryStatsDbAdapter.getLastOpenTime(issueId);
                }
            }
        }
    }

    public MyLibraryStatsUpdater(final MyLibraryCatalog library, final Map<UUID, String> guidToIssueId) {
        this.library = library;
        this.guidToIssueId = guidToIssueId;
    }
}
