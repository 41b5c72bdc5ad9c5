/*
 * Deletes the expunges rows that belong to one issue, matching my_library_item_id against the
 * issue's timestamp, and declares an index on that column for the match to use.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di3.PressReaderApp;
import app.download2.Issue;
import logging.Logger;
import app.newspapers.query.DatabaseQuery;

public final class ExpungeTable extends DatabaseQuery {
   public static final String[] INDEX_STATEMENTS = new String[]{"CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"};

   public static void deleteExpunges(Issue issue) {
      SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
      // With no open database nothing is deleted, and SQL errors are logged, not thrown.
      if (database == null) {
         return;
      }

      try {
         database.delete("expunges", "my_library_item_id = " + issue.timestamp, (String[])null);
      } catch (SQLiteException e) {
         Logger.logError(e);
      }

   }
}
