/*
 * Action that setPreventCleanup runs before reloading. It sets isFinished on each selected issue
 * to the requested flag, then writes that flag as prevent_cleanup into the matching
 * my_library_items rows in one SQLite transaction. Rows are matched by ROWID against each issue's
 * timestamp field.
 */
package mylibrary;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

import app.di3.PressReaderApp;
import app.download2.Issue;
import io.reactivex.functions.Action;
import kotlin.collections.CollectionsKt;

public final class PreventCleanupUpdater implements Action {
    public final MyLibraryViewModel owner;
    public final boolean preventCleanup;

    public PreventCleanupUpdater(MyLibraryViewModel owner, boolean preventCleanup) {
        this.owner = owner;
        this.preventCleanup = preventCleanup;
    }

    @Override
    public final void run() {
        MyLibraryViewModel owner = this.owner;
        boolean preventCleanup = this.preventCleanup;
        jp.i_2.f(owner, "this$0");
        Iterator<Issue> it = owner.selectedIssues.iterator();
        while (it.hasNext()) {
            Issue issue = it.next();
            issue.isFinished = preventCleanup;
        }
        // The list is taken from the set after the flags are set; an empty selection skips the
        // database entirely.
        List<Issue> changedIssues = CollectionsKt.toList(owner.selectedIssues);
        if (!changedIssues.isEmpty()) {
            SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
            database.beginTransaction();
            // One ContentValues is reused; each put replaces the same key, so every update carries
            // a single column.
            ContentValues cv = new ContentValues();
            try {
                Iterator<Issue> it2 = changedIssues.iterator();
                while (it2.hasNext()) {
                    Issue issue2 = it2.next();
                    // isFinished was just set from preventCleanup, so every row gets the same
                    // value, 1 or 0.
                    cv.put("prevent_cleanup", issue2.isFinished ? 1 : 0);
                    String selection = "ROWID = " + issue2.timestamp;
                    PressReaderApp.getInstance().dataStore.getDatabase().update("my_library_items", cv, selection, null);
                }
                // If any update throws, this is skipped and endTransaction rolls back all rows,
                // while the in-memory isFinished values stay changed.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
