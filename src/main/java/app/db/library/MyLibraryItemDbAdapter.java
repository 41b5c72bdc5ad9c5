/*
 * Maps an Issue to a row of the my_library_items table and writes it through the app's shared
 * SQLite database. toContentValues builds the full column set that both insert and update2 write.
 * updateDownloadDate, updateSize and updateState each write only one or two columns. Updates and
 * deletes find their row by SQLite ROWID, taken from issue.timestamp or from the id argument. Each
 * write fetches the database from PressReaderApp's dataStore and catches exceptions from the
 * database call, so failures show up as a return value or a log line rather than a throw.
 */
package app.db.library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.appcompat.widget.i0_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.di3.PressReaderApp;
import app.download2.Issue;
import app.newspapers.query.DatabaseQuery;
import timber.log.Timber;

public final class MyLibraryItemDbAdapter extends DatabaseQuery {
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
     * day-only formatter from this ThreadLocal; initialValue builds it on a thread's first get().
     */
    public static final ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };
    /**
     * Unlike dayFormat, this is one instance shared by all threads, so every use must hold its
     * monitor, as toContentValues does for expiration_date. The quoted T and Z are written as
     * literal characters.
     */
    public static final SimpleDateFormat expiryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the complete column set for one row, so a column added here reaches both insert and
     * update2. Each column takes the Issue member on its own line, and boolean members are stored
     * as the Integer 1 or 0.
     */
    public static ContentValues toContentValues(Issue issue) {
        ContentValues contentValues = new ContentValues();
        String url;
        contentValues.put("issue_id", issue.getIssueId());
        contentValues.put("title", issue.getTitle());
        contentValues.put("pages_count", Integer.valueOf(issue.getFileSize()));
        contentValues.put("enable_smart", Boolean.valueOf(issue.enableSmart));
        contentValues.put("parent_name", issue.countryCode);
        contentValues.put("country", issue.getDescription());
        contentValues.put("language", issue.getDisplayName());
        contentValues.put("state", Integer.valueOf(issue.getFlags()));
        // Joins the bookmarks with a newline between entries and none at either end: a, b, c
        // become a\nb\nc, and an empty list stores an empty string. Every element must be a
        // String, or the cast throws ClassCastException.
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        Iterator it = issue.bookmarks.iterator();
        while (it.hasNext()) {
            url = (String) it.next();
            if (first) {
                first = false;
            } else {
                sb.append('\n');
            }
            sb.append(url);
        }
        contentValues.put("license_urls", sb.toString());
        contentValues.put("current_page_number", Integer.valueOf(issue.currentPageNumber));
        contentValues.put("certificate", issue.subtitle);
        contentValues.put("advice", Integer.valueOf(issue.isTrial ? 1 : 0));
        contentValues.put("is_right_to_left", Integer.valueOf(issue.isVisible() ? 1 : 0));
        contentValues.put("message_id", issue.getPublishTimestamp());
        SimpleDateFormat simpleDateFormat = dayFormat.get();
        Date date = issue.lastReadDate;
        // A missing lastReadDate falls back to the current time, so download_date is always filled
        // in the values built here.
        if (date == null) {
            date = new Date();
        }
        contentValues.put("download_date", simpleDateFormat.format(date));
        SimpleDateFormat simpleDateFormat2 = expiryFormat;
        date = issue.publishDate;
        // A missing publishDate becomes a fixed far-future expiration. Calendar months start at
        // zero, so set(2100, 0, 1) means January of that year. Only year, month and day are set,
        // so the time of day comes from the moment getInstance ran.
        if (date == null) {
            Calendar instance = Calendar.getInstance();
            instance.set(2100, 0, 1);
            date = instance.getTime();
        }
        // Holds the shared expiryFormat's monitor while formatting, because other threads may be
        // using the same instance.
        synchronized (simpleDateFormat2) {
            contentValues.put("expiration_date", simpleDateFormat2.format(date));
        }
        contentValues.put("prevent_cleanup", Integer.valueOf(issue.isFinished ? 1 : 0));
        contentValues.put("service_name", issue.getServiceName());
        contentValues.put("sound_disabled", Integer.valueOf(issue.soundDisabled));
        contentValues.put("layout_version", Integer.valueOf(issue.layoutVersion));
        contentValues.put("language_support", Integer.valueOf(issue.accessType));
        contentValues.put("is_opened", Integer.valueOf(issue.isOpened ? 1 : 0));
        contentValues.put("is_smartflow_disabled", Integer.valueOf(issue.isDownloading ? 1 : 0));
        contentValues.put("is_bookmarks_restricted", Integer.valueOf(issue.isSample ? 1 : 0));
        contentValues.put("is_page_printing_disabled", Integer.valueOf(issue.isPremium ? 1 : 0));
        contentValues.put("is_article_printing_disabled", Integer.valueOf(issue.isAvailable ? 1 : 0));
        contentValues.put("is_comments_disabled", Integer.valueOf(issue.isLocal ? 1 : 0));
        contentValues.put("is_article_email_sharing_disabled", Integer.valueOf(issue.isOffline ? 1 : 0));
        contentValues.put("is_diggit_disabled", Integer.valueOf(issue.isDiggitDisabled ? 1 : 0));
        contentValues.put("is_delicious_disabled", Integer.valueOf(issue.isFavorite ? 1 : 0));
        contentValues.put("is_facebook_disabled", Integer.valueOf(issue.isNew ? 1 : 0));
        contentValues.put("is_twitter_disabled", Integer.valueOf(issue.isLocked ? 1 : 0));
        contentValues.put("is_livejournal_disabled", Integer.valueOf(issue.isRead ? 1 : 0));
        contentValues.put("is_wordpress_disabled", Integer.valueOf(issue.isRestricted ? 1 : 0));
        contentValues.put("is_evernote_disabled", Integer.valueOf(issue.isEvernoteDisabled ? 1 : 0));
        contentValues.put("is_instapaper_disabled", Integer.valueOf(issue.isSynced ? 1 : 0));
        contentValues.put("is_onenote_disabled", Integer.valueOf(issue.isPurchased ? 1 : 0));
        contentValues.put("is_translation_disabled", Integer.valueOf(issue.isArchived ? 1 : 0));
        contentValues.put("is_translation_disabled_by_publisher", Integer.valueOf(issue.isDownloaded ? 1 : 0));
        contentValues.put("is_copy_article_disabled", Integer.valueOf(issue.isBookmarked ? 1 : 0));
        contentValues.put("is_vote_disabled", Integer.valueOf(issue.isVoteDisabled ? 1 : 0));
        contentValues.put("enc_type", Integer.valueOf(issue.status));
        // is_tracked is written as 0 on every insert and full update, whatever the Issue holds.
        contentValues.put("is_tracked", Integer.valueOf(0));
        contentValues.put("parent_cid", issue.accessLevel);
        contentValues.put("supplement_name", issue.supplementName);
        contentValues.put("background_color", Integer.valueOf(issue.backgroundColor));
        contentValues.put("width", Integer.valueOf(issue.getPageCount()));
        contentValues.put("height", Integer.valueOf(issue.getColumnCount()));
        contentValues.put("message_date", Long.valueOf(issue.lastAccessed));
        contentValues.put("expunge_version", issue.expungeVersionText);
        contentValues.put("sent_time", Long.valueOf(issue.lastUpdated));
        Integer type;
        // mylibrary_type stores the enum ordinal, so reordering the enum's constants changes how
        // existing rows read back; a null sectionInfo is stored as SQL NULL.
        if (issue.sectionInfo == null) {
            type = null;
        } else {
            type = Integer.valueOf(issue.sectionInfo.ordinal());
        }
        contentValues.put("mylibrary_type", type);
        contentValues.put("schedule", issue.schedule);
        contentValues.put("disable_feature1", issue.pendingCode);
        contentValues.put("additional_raw_data", issue.expungeVersion);
        contentValues.put("is_sample_content", Integer.valueOf(issue.isStored ? 1 : 0));
        contentValues.put("renew_error", Integer.valueOf(issue.isCached ? 1 : 0));
        // base_dir holds the absolute path of cacheDir, or NULL when the issue has none.
        File file = issue.cacheDir;
        String baseDir = file != null ? file.getAbsolutePath() : null;
        contentValues.put("base_dir", baseDir);
        return contentValues;
    }

    /**
     * Overwrites every column of the row whose ROWID equals issue.timestamp with the
     * toContentValues result. It returns false when the database is unavailable or the update
     * throws. SQLite errors are logged through Timber with the row id, while other exceptions only
     * print their stack trace.
     */
    public static boolean update2(Issue issue) {
        ContentValues contentValues = toContentValues(issue);
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return false;
        }
        try {
            if (database.update("my_library_items", contentValues, "ROWID = " + issue.timestamp, null) != -1) {
                return true;
            }

            return false;
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.e(i0_2.e(logger, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(issue.timestamp).append(" in DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Adds a new row and returns the ROWID that SQLite assigns. It returns -1 when the database is
     * unavailable, SQLite reports a failure, or any exception is thrown. This method itself does
     * not look for an existing row for the same issue.
     */
    public static long insert(Issue issue) {
        ContentValues contentValues = toContentValues(issue);
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return -1;
        }
        try {
            return database.insert("my_library_items", null, contentValues);
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("MyLibraryItemDbAdapter");
            logger.e("Inserting my library item into DB failed - %s", e.getMessage());
            return -1;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes the row whose ROWID equals issue.timestamp. A missing database, a missing row or a
     * failed delete is not reported to the caller beyond the log.
     */
    public static void delete(Issue issue) {
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return;
        }
        try {
            database.delete("my_library_items", "ROWID = " + issue.timestamp, null);
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.e(i0_2.e(logger, "MyLibraryItemDbAdapter", "Deleting my library item with id = ").append(issue.timestamp).append(" from DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Rewrites only download_date, using the thread's dayFormat. lastReadDate is formatted before
     * the database check and outside the try, with no fallback to now as in toContentValues. It
     * must therefore be non-null, or the exception reaches the caller.
     */
    public static void updateDownloadDate(Issue issue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("download_date", dayFormat.get().format(issue.lastReadDate));
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return;
        }
        try {
            database.update("my_library_items", contentValues, "ROWID = " + issue.timestamp, null);
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.e(i0_2.e(logger, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(issue.timestamp).append(" in DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Rewrites only width and height. Every failure, including a missing database, ends in the
     * Throwable catch and returns false after printing the stack trace.
     */
    public static boolean updateSize(Issue issue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("width", Integer.valueOf(issue.getPageCount()));
        contentValues.put("height", Integer.valueOf(issue.getColumnCount()));

        boolean updated = false;

        try {
            if (PressReaderApp.getInstance().dataStore.getDatabase().update("my_library_items", contentValues, "ROWID = " + issue.timestamp, null) != -1) {
                updated = true;
            }
            return updated;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * Sets only the state column, for a row given directly by its ROWID rather than through an
     * Issue. It returns false when the database is unavailable or the update throws.
     */
    public static boolean updateState(long id, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", Integer.valueOf(state));
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        if (database == null) {
            return false;
        }
        try {
            if (database.update("my_library_items", contentValues, "ROWID = " + id, null) != -1) {
                return true;
            }

            return false;
        } catch (SQLiteException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("MyLibraryItemDbAdapter");
            logger.e("Updating my library item with id = " + id + " in DB failed - " + e.getMessage());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }
}
