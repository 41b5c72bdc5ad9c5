/*
 * Keeps the reader's library as an in-memory list of Issue objects, loaded lazily from the
 * my_library_items table and guarded by a static read-write lock, with lookups by cid, row id,
 * issue id or issue-id prefix. Changes to the list post LibraryChangedEvent on the event bus.
 * After the first load, purgeItems and the stats cleanup run in the background to drop trial,
 * recent, superseded and surplus items. syncWithServer sends unreported open stats in a
 * "get-messages" request and parses the reply through android.sax listeners. It then merges the
 * new and removed items into the list and the database, applies ad bag entries and purges again.
 * refreshLibrary fans the same work out over several services, and isSyncing blocks overlapping
 * runs.
 */
package app.download2;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.connection.Holder;
import app.connection.ServiceRepository;
import app.connection.TaskExecutor;
import app.api.AdBagFetcher;
import app.api.ServiceRequest;
import app.ads.NewsstandEntry;
import app.auth.CatalogListener;
import app.auth.ConfigBooleanListener;
import app.auth.ConfigFlagListener;
import app.auth.ConfigTextListener;
import app.auth.ConfigValueListener;
import app.auth.IssueDateListener;
import app.auth.LayoutListener;
import app.auth.LicenseUrlListener;
import app.issue.IssueOrderComparator;
import app.issue2.IssuePage;
import app.issue2.PageRect;
import app.catalog.Newspaper;
import app.books3.LicensedBook;
import app.document.DocumentItem;
import app.db.library.MyLibraryItemDbAdapter;
import app.db.library.MyLibraryStatsDbAdapter;
import app.newspapers.query.DatabaseQuery;
import app.di3.PressReaderApp;
import bus.EventBus;
import logging.Logger;
import app.dates.DateFormats;
import app.clock.ClockCheck;
import io.reactivex.Observable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import accounts.ThrowableHandler;

public final class MyLibraryCatalog {

    /**
     * Static, so one lock covers every catalog instance. Readers and writers of items take its
     * read or write side, and getItems also uses this object as a plain monitor for its first
     * load, which is separate from both sides of the lock.
     */
    public static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Null until loadFromDatabase succeeds, which then replaces it with a freshly built list;
     * addItem and removeItem drop their change while it is still null.
     */
    public ArrayList<Issue> items;

    /**
     * Set by refreshLibrary before any service is contacted, so a second call returns at once;
     * refreshLibrary clears it itself only when no services are found.
     */
    public static volatile boolean isSyncing;

    /**
     * Formats a date as eight digits (year, month, day) for findByPrefixAndDate; SimpleDateFormat
     * keeps internal state, so every use goes through a synchronized block on this object.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);


    /**
     * Supplies the full service list when refreshLibrary is asked for a fresh download.
     */
    public ServiceRepository host;

    public MyLibraryCatalog(ServiceRepository host) {
        this.host = host;
    }

    /**
     * Marker posted after addItem, removeItem, a purge that deleted something, or a syncWithServer
     * run that changed the library; it carries no data, so listeners must read the catalog again.
     */
    public static final class LibraryChangedEvent {}

    /**
     * Marker posted by syncWithServer only when a sync that changed the library also had removed
     * items to merge.
     */
    public static final class ReportsSentEvent {}

    /**
     * Loads lazily with double-checked locking: the unsynchronized null test keeps later calls
     * cheap, and the second test inside the block stops two threads from both loading. Only the
     * thread that does the load schedules maintenance. If the database query yields no cursor,
     * items stays null, this returns null, and the next call tries the load again.
     */
    public final List<Issue> getItems() {
        if (items == null) {
            synchronized (LOCK) {
                if (items == null) {
                    loadFromDatabase();
                    scheduleMaintenance();
                }
            }
        }

        return items;
    }

    /**
     * Returns a snapshot taken under the read lock, so callers can iterate without holding the
     * lock and do not see later adds or removes; the Issue objects inside are the same instances
     * as in the catalog. A list still null after loading becomes an empty copy.
     */
    public final List<Issue> copyItems() {
        List<Issue> result;

        LOCK.readLock().lock();
        try {
            List<Issue> items = getItems();
            if (items == null) {
                items = new ArrayList<>(0);
            }
            result = new ArrayList<>(items);
        }
        finally {
            LOCK.readLock().unlock();
        }

        return result;
    }

    /** Whether the library holds any item (HomeFragment hides its edit button when it holds none). */
    public final boolean hasPublications() {
        return !copyItems().isEmpty();
    }

    /** Whether the library holds an issue of the service that can be read offline. */
    public final boolean hasDownloadedIssues(Service service) {
        for (Issue item : copyItems()) {
            // Matches on service name and needs the item to report itself as available offline;
            // the loop runs over a snapshot, so no lock is held while it checks.
            if (service.getName().equals(item.getServiceName()) && item.isAvailableOffline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends under the write lock and posts the event only after the lock is released, so
     * listeners that read the catalog do not wait on it. Before the first load the item is not
     * added, but the event is still posted.
     */
    public final void addItem(Issue item) {
        LOCK.writeLock().lock();
        try {
            if (items != null) {
                items.add(item);
            }
        }
        finally {
            LOCK.writeLock().unlock();
        }

        EventBus.builder.post(new LibraryChangedEvent());
    }

    /**
     * Removes the first element equal to item under the write lock; as with addItem, nothing is
     * removed before the first load and the event is posted either way. Only the in-memory list
     * changes here; no database call is made.
     */
    public final void removeItem(Issue item) {
        LOCK.writeLock().lock();
        try {
            if (items != null) {
                items.remove(item);
            }
        } finally {
            LOCK.writeLock().unlock();
        }

        EventBus.builder.post(new LibraryChangedEvent());
    }

    /**
     * Collects every item whose cid equals the argument exactly, case-sensitive; a null or empty
     * cid returns an empty list without taking the lock. The result is a new list, so the caller
     * may keep it after the read lock is released.
     */
    public final List<Issue> findByCid(String cid) {
        List<Issue> result = new ArrayList<>();

        if (TextUtils.isEmpty(cid)) {
            return result;
        }

        LOCK.readLock().lock();
        try {
            for (Issue item : getItems()) {
                if (item.getCid().equals(cid)) {
                    result.add(item);
                }
            }
        }
        finally {
            LOCK.readLock().unlock();
        }

        return result;
    }

    /**
     * Matches on timestamp, which holds the database row id (set from ROWID when loading and from
     * the insert result during sync). The search runs on a snapshot, skips null entries and
     * returns the first match or null.
     */
    public final Issue findById(long id) {
        for (Issue item : copyItems()) {
            if (item != null && item.timestamp == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the first item, in list order, whose issue id begins with the prefix, compared
     * case-sensitively. syncWithServer calls it with the first 12 characters of an incoming issue
     * id to find the local item it should replace or update.
     */
    public final Issue findByIdPrefix(String issueIdPrefix) {
        LOCK.readLock().lock();
        try {
            for (Issue item : getItems()) {
                if (item.getIssueId().startsWith(issueIdPrefix)) {
                    return item;
                }
            }

            return null;
        }
        finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Unlike findByIdPrefix, this compares the whole issue id and ignores case, returning the
     * first match or null.
     */
    public final Issue findByIssueId(String issueId) {
        LOCK.readLock().lock();
        try {
            for (Issue item : getItems()) {
                if (item.getIssueId().equalsIgnoreCase(issueId)) {
                    return item;
                }
            }

            return null;
        }
        finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Builds the search prefix from idPrefix followed by the date as yyyyMMdd, then lowercases
     * both sides so the comparison ignores case. For example, prefix "AB" with a date becomes "ab"
     * plus eight digits, and the first item whose issue id starts with that text is returned. An
     * empty prefix or a null date returns null without locking.
     */
    public final Issue findByPrefixAndDate(String idPrefix, Date date) {
        if (TextUtils.isEmpty(idPrefix) || date == null) {
            return null;
        }

        LOCK.readLock().lock();
        try {
            String prefix;

            // dateFormat is not thread-safe
            synchronized (dateFormat) {
                prefix = idPrefix + dateFormat.format(date);
            }

            prefix = prefix.toLowerCase();
            for (Issue item : getItems()) {
                if (item.getIssueId().toLowerCase().startsWith(prefix)) {
                    return item;
                }
            }

            return null;
        }
        finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Removes expired and surplus items from the given list and deletes them.
     * @param items items to check
     */
    public static void purgeItems(List<Issue> items) {
        // An empty list returns before any configuration is read, and no event is posted.
        if (items.isEmpty()) {
            return;
        }

        boolean purged = false;
        // remove expired purchase advices
        long currentTimestamp = System.currentTimeMillis();
        // The window in days comes from a string resource parsed with 14 passed alongside it; the
        // multiplication below uses a long literal, so a window of 25 days (2,160,000,000 ms) does
        // not overflow int.
        final int purchaseAdviceExpirationDays =
                DateFormats.parseInt(PressReaderApp.getInstance().applicationContext.getString(R.string.purchase_advice_expiration_period), 14);
        // When the configuration disables purchase advice, both the trial-expiry pass and the
        // recent-item pass below are skipped.
        final boolean removePurchaseAdvices = PressReaderApp.getInstance().getAppConfiguration().purchaseConfig.disablePurchaseAdvice;
        // Each pass loops over a copy because it removes from items as it goes; removing from the
        // list being iterated would throw ConcurrentModificationException.
        final List<Issue> itemsCopy = new ArrayList<>(items);

        for (Issue item : itemsCopy) {
            if (!item.isFinished && item.isTrial && !removePurchaseAdvices) {

                // An unfinished trial item goes once its publishDate lies in the past. Otherwise,
                // if it has a lastReadDate, it goes when its issue date plus the window has
                // passed: with a 14-day window, an issue dated 20 days ago is deleted and one
                // dated 10 days ago stays.
                boolean markDeleted = (item.publishDate != null && item.publishDate.getTime() < currentTimestamp);

                boolean isExpiredPurchaseAdvice = !markDeleted && item.lastReadDate != null
                        && item.getIssueDate().getTime() + purchaseAdviceExpirationDays * 86400000L < currentTimestamp;
                if (isExpiredPurchaseAdvice) {
                    markDeleted = true;
                }

                if (markDeleted) {
                    // register() is the deletion step every pass uses; the item is also taken out
                    // of the given list so later passes do not see it.
                    item.register();
                    items.remove(item);
                    purged = true;
                }
            }
        }

        // delete recent items depending on the clock check and expiration
        for (final Issue item : new ArrayList<>(items)) {
            // Recent items are deleted when the device clock fails ClockCheck or their publishDate
            // has passed; the clock is checked again for each recent item.
            if (item.isRecent() && !removePurchaseAdvices) {
                final boolean isClockRightValue = ClockCheck.isClockValid(PressReaderApp.getInstance().applicationContext);
                final boolean isExpired = item.publishDate.getTime() < currentTimestamp;

                if (!isClockRightValue || isExpired) {
                    final String clockCheckMsg = "Deleting item because of clock: " + isClockRightValue + " expiration: " + isExpired;
                    Logger.instance.setTag("MyLibraryCatalog");
                    Logger.instance.debug(clockCheckMsg);

                    item.register();
                    items.remove(item);
                    purged = true;
                }
            }
        }

        // delete trial items of publications that already have a non-trial item
        Set<String> notTrialPublications = new HashSet<>();
        // A cid counts as held when it has at least one item that is neither trial nor hidden; the
        // next loop then deletes that cid's unfinished trial items, so no unfinished trial copy
        // remains beside it.
        for (final Issue item : new ArrayList<>(items)) {
            if (!item.isTrial && !item.isHidden) {
                notTrialPublications.add(item.getCid());
            }
        }
        for (final Issue item : new ArrayList<>(items)) {
            if (!item.isFinished && item.isTrial &&
                    notTrialPublications.contains(item.getCid())) {
                item.register();
                items.remove(item);
                purged = true;
            }
        }

        // keep at most maxPerCid non-trial items for each cid
        if (!items.isEmpty()) {
            // The server-configured limit applies only when it is positive; zero or a negative
            // value turns this pass off.
            int maxPerCid = PressReaderApp.getInstance().getServerConfig().getAutoCleanup();
            if (maxPerCid > 0) {
                final Hashtable<String, ArrayList<Issue>> map = new Hashtable<>();
                final List<Issue> sortAcceptableItems = new ArrayList<>(items);
                // Sorting a copy by IssueOrderComparator decides which items survive: the first
                // maxPerCid eligible items of each cid in that order are kept. With a limit of 2
                // and items A, B, C of one cid in sorted order, A and B fill the cid's list and C
                // is deleted. Finished, trial and hidden items neither count toward the limit nor
                // are removed by it.
                Collections.sort(sortAcceptableItems, new IssueOrderComparator());

                for (Issue item : sortAcceptableItems) {
                    if (!item.isFinished && !item.isTrial && !item.isHidden) {
                        ArrayList<Issue> cidList = map.get(item.getCid());
                        if (cidList == null) {
                            cidList = new ArrayList<>();
                            map.put(item.getCid(), cidList);
                        }
                        if (cidList.size() < maxPerCid) {
                            cidList.add(item);
                            continue;
                        }

                        // if a current maximum is reached, delete current item instead
                        item.register();
                        items.remove(item);
                        purged = true;
                    }
                }
            }
        }

        // One event covers the whole purge, and it is posted only when at least one item was
        // deleted.
        if (purged) {
            EventBus.builder.post(new LibraryChangedEvent());
        }
    }

    /**
     * Removes reported entries of the "my_library_stats" table for issues no longer in the library.
     */
    public static void removeReportedIssues(final MyLibraryCatalog catalog) {
        // Holds the issue ids still in the library, taken from a snapshot so no lock is held
        // during the database work.
        final Set<String> issueIds = new HashSet<>();
        final List<Issue> copy = catalog.copyItems();
        for (Issue i : copy) {
            issueIds.add(i.getIssueId());
        }

        List<String> reported = new ArrayList<>();
        final String table = "my_library_stats";
        String[] columns = { "issue_id", "open_time" };
        String where = "reported=1";
        // Try-with-resources closes the cursor on every path and skips closing when the query
        // returns null. Only rows already marked reported are read; a failure while reading is
        // logged and the ids gathered so far are still handled.
        try (Cursor cursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), table, columns, where, null, null)) {
            if (cursor != null) {
                try {
                    final int issueIndex = cursor.getColumnIndex("issue_id");
                    while (cursor.moveToNext()) {
                        String issueId = cursor.getString(issueIndex);
                        reported.add(issueId);
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }

        // Stats for ids absent from the library are deleted one id at a time; an id found in
        // several rows is passed to deleteStats once per row.
        for (String r : reported) {
            if (!issueIds.contains(r)) {
                MyLibraryStatsDbAdapter.deleteStats(r);
            }
        }
    }

    /**
     * Purges the items and the stale stats in the background.
     */
    public final void scheduleMaintenance() {
        // Runs on TaskExecutor, not on the caller's thread; getItems calls this while holding the
        // LOCK monitor, and once items is set the task's own getItems call does not load again.
        // purgeItems receives a copy, so its list removals do not touch the catalog's list.
        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
            @Override
            public void run() {
                List<Issue> items = getItems();
                if (items != null) {
                    purgeItems(new ArrayList<>(items));
                    removeReportedIssues(MyLibraryCatalog.this);
                }
            }
        });
    }

    /**
     * A fresh download takes every service from host; otherwise only the services the search
     * component reports as reachable are used. Each service becomes a Completable through
     * ServiceDownloadMapper, merged by flatMapCompletable; the observer runs
     * ThrowableHandler.sessionResetHandler on error and ResetFlagTask.INSTANCE on completion. A
     * call made while isSyncing is set does nothing.
     */
    public final void refreshLibrary(boolean freshDownload) {
        if (MyLibraryCatalog.isSyncing) {
            return;
        }
        MyLibraryCatalog.isSyncing = true;
        List<Service> services = freshDownload ?
                host.getAllServices() : PressReaderApp.getInstance().getSearch().filterReachable(true);
        // With nothing to sync no completion callback will run, so the flag is cleared here.
        if (services.isEmpty()) {
            MyLibraryCatalog.isSyncing = false;
            return;
        }
        Observable.fromIterable(services).flatMapCompletable(new ServiceDownloadMapper(this, freshDownload))
                .subscribe(new CallbackCompletableObserver(ThrowableHandler.sessionResetHandler, ResetFlagTask.INSTANCE));
    }

    /**
     * Rebuilds the whole list from my_library_items and assigns it to items, replacing any earlier
     * list. When the query returns no cursor the method returns early and items keeps its previous
     * value, which is null on the first load.
     */
    public final void loadFromDatabase() {
        ArrayList<Issue> array = new ArrayList<>();

        final String tableName = "my_library_items";
        // SELECT * does not include SQLite's implicit rowid, so it is requested by name; it
        // becomes each item's timestamp, the key findById searches on.
        String[] columns = { "ROWID", "*" };
        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;

        Cursor cursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), tableName, columns, selection, selectionArgs, orderBy);
        if (cursor == null) {
            return;
        }

        try {
            // Column indexes are resolved once before the loop. Each field is filled by column
            // name, so the column string, not the local variable name, shows where a value comes
            // from.
            final int idIndex = cursor.getColumnIndex("rowid");
            final int issueIdIndex = cursor.getColumnIndex("issue_id");
            final int nameIndex = cursor.getColumnIndex("title");
            final int pagesCountIndex = cursor.getColumnIndex("pages_count");
            final int enableSmartIndex = cursor.getColumnIndex("enable_smart");
            final int parentNameIndex = cursor.getColumnIndex("parent_name");
            final int countryIndex = cursor.getColumnIndex("country");
            final int languageIndex = cursor.getColumnIndex("language");
            final int stateIndex = cursor.getColumnIndex("state");
            final int bookmarksIndex = cursor.getColumnIndex("license_urls");
            final int currentPageNumberIndex = cursor.getColumnIndex("current_page_number");
            final int certificateIndex = cursor.getColumnIndex("certificate");
            final int adviceIndex = cursor.getColumnIndex("advice");
            final int isSampleIndex = cursor.getColumnIndex("is_right_to_left");
            final int messageIdIndex = cursor.getColumnIndex("message_id");
            final int downloadDateIndex = cursor.getColumnIndex("download_date");
            final int expirationIndex = cursor.getColumnIndex("expiration_date");
            final int preventCleanupIndex = cursor.getColumnIndex("prevent_cleanup");
            final int serviceNameIndex = cursor.getColumnIndex("service_name");
            final int layoutVersionIndex = cursor.getColumnIndex("layout_version");
            final int soundDisabledIndex = cursor.getColumnIndex("sound_disabled");
            final int accessTypeIndex = cursor.getColumnIndex("language_support");

            final int isOpenedIndex = cursor.getColumnIndex("is_opened");
            final int isStoredIndex = cursor.getColumnIndex("is_smartflow_disabled");
            final int isBookmarkedIndex = cursor.getColumnIndex("is_bookmarks_restricted");
            final int isLikedIndex = cursor.getColumnIndex("is_page_printing_disabled");
            final int isAvailableIndex = cursor.getColumnIndex("is_article_printing_disabled");
            final int isLocalIndex = cursor.getColumnIndex("is_comments_disabled");
            final int isOfflineIndex = cursor.getColumnIndex("is_article_email_sharing_disabled");
            final int isDiggitDisabledIndex = cursor.getColumnIndex("is_diggit_disabled");
            final int isFavoriteIndex = cursor.getColumnIndex("is_delicious_disabled");
            final int isNewIndex = cursor.getColumnIndex("is_facebook_disabled");
            final int isLockedIndex = cursor.getColumnIndex("is_twitter_disabled");
            final int isReadIndex = cursor.getColumnIndex("is_livejournal_disabled");
            final int isRestrictedIndex = cursor.getColumnIndex("is_wordpress_disabled");
            final int isEvernoteDisabledIndex = cursor.getColumnIndex("is_evernote_disabled");
            final int isSyncedIndex = cursor.getColumnIndex("is_instapaper_disabled");
            final int isPurchasedIndex = cursor.getColumnIndex("is_onenote_disabled");
            final int isArchivedIndex = cursor.getColumnIndex("is_translation_disabled");
            final int isDownloadedIndex = cursor.getColumnIndex("is_translation_disabled_by_publisher");
            final int isLiked2Index = cursor.getColumnIndex("is_copy_article_disabled");
            final int isVoteDisabledIndex = cursor.getColumnIndex("is_vote_disabled");

            final int encTypeIndex = cursor.getColumnIndex("enc_type");
            final int supplementNameIndex = cursor.getColumnIndex("supplement_name");
            final int parentCidIndex = cursor.getColumnIndex("parent_cid");
            final int backgroundColorIndex = cursor.getColumnIndex("background_color");
            final int widthIndex = cursor.getColumnIndex("width");
            final int heightIndex = cursor.getColumnIndex("height");
            final int messageDateIndex = cursor.getColumnIndex("message_date");
            final int expungeVersionIndex = cursor.getColumnIndex("expunge_version");

            final int sentTimeIndex = cursor.getColumnIndex("sent_time");
            final int mylibraryTypeIndex = cursor.getColumnIndex("mylibrary_type");
            final int baseDirIndex = cursor.getColumnIndex("base_dir");

            final int scheduleIndex = cursor.getColumnIndex("schedule");
            final int disableFeature1Index = cursor.getColumnIndex("disable_feature1");
            final int additionalRawDataIndex = cursor.getColumnIndex("additional_raw_data");
            final int isSampleContentIndex = cursor.getColumnIndex("is_sample_content");
            final int renewStageError = cursor.getColumnIndex("renew_error");

            while (cursor.moveToNext()) {
                // The stored ordinal picks the concrete class: Document and Book rows are rebuilt
                // from additional_raw_data, and any other type becomes a plain Issue. An ordinal
                // outside the enum throws ArrayIndexOutOfBoundsException, which is not caught
                // here, so the cursor is closed and items is left unassigned.
                final Newspaper.PublicationType mylibraryType = Newspaper.PublicationType.values()[cursor.getInt(mylibraryTypeIndex)];

                Issue item;
                if (mylibraryType == Newspaper.PublicationType.Document) {
                    item = new DocumentItem(cursor.getString(additionalRawDataIndex));
                } else if (mylibraryType == Newspaper.PublicationType.Book) {
                    item = new LicensedBook(cursor.getString(additionalRawDataIndex));
                } else {
                    item = new Issue();
                }

                item.timestamp = cursor.getLong(idIndex);
                item.issueId = cursor.getString(issueIdIndex);
                item.title = cursor.getString(nameIndex);
                item.fileSize = cursor.getInt(pagesCountIndex);
                item.enableSmart = cursor.getInt(enableSmartIndex) == 1;
                item.countryCode = cursor.getString(parentNameIndex);
                item.description = cursor.getString(countryIndex);
                item.displayName = cursor.getString(languageIndex);
                item.flags = new AtomicInteger(cursor.getInt(stateIndex));

                // The column holds newline-separated entries; splitting "a\n\nb" gives "a", "" and
                // "b", and only "a" and "b" are added.
                final String bookmarksText = cursor.getString(bookmarksIndex);
                if (!TextUtils.isEmpty(bookmarksText)) {
                    for (String s : bookmarksText.split("\n")) {
                        if (!TextUtils.isEmpty(s)) {
                            item.bookmarks.add(s);
                        }
                    }
                }

                item.currentPageNumber = cursor.getInt(currentPageNumberIndex);
                item.subtitle = cursor.getString(certificateIndex);
                // Read from the stats table rather than the items row, one lookup per item.
                item.expiryDate = MyLibraryStatsDbAdapter.getLastOpenTime(item.issueId);
                item.isTrial = cursor.getInt(adviceIndex) == 1;
                item.visible = cursor.getInt(isSampleIndex) == 1;
                item.publishTimestamp = cursor.getLong(messageIdIndex);
                item.lastUpdated = cursor.getLong(sentTimeIndex);

                // Each date column is parsed on its own, and a bad value only logs, leaving that
                // date unset. dayFormat is obtained through get(), while the shared expiryFormat
                // is used inside a synchronized block because SimpleDateFormat is not thread-safe.
                try {
                    final String lastReadDate = cursor.getString(downloadDateIndex);
                    if (!TextUtils.isEmpty(lastReadDate)) {
                        item.lastReadDate = MyLibraryItemDbAdapter.dayFormat.get().parse(lastReadDate);
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }

                try {
                    final String expirationDate = cursor.getString(expirationIndex);
                    if (!TextUtils.isEmpty(expirationDate)) {
                        synchronized (MyLibraryItemDbAdapter.expiryFormat) {
                            item.publishDate = MyLibraryItemDbAdapter.expiryFormat.parse(expirationDate);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }

                // prevent_cleanup sets isFinished, which the trial, superseded-trial and per-cid
                // passes of purgeItems check before deleting; the recent-item pass does not check
                // it.
                item.isFinished = cursor.getInt(preventCleanupIndex) == 1;

                item.serviceName = cursor.getString(serviceNameIndex);

                try {
                    // If the text is unparsable, the field keeps the value it already had. For
                    // layoutVersion, items with enableSmart fall back to 1.
                    item.soundDisabled = Integer.parseInt(cursor.getString(soundDisabledIndex));
                }
                catch (NumberFormatException ex) {
                    Logger.error(ex);
                }

                try {
                    item.accessType = Integer.parseInt(cursor.getString(accessTypeIndex));
                }
                catch (NumberFormatException ex) {
                    Logger.error(ex);
                }

                try {
                    item.backgroundColor = Integer.parseInt(cursor.getString(backgroundColorIndex));
                }
                catch (NumberFormatException ex) {
                    Logger.error(ex);
                }

                try {
                    item.layoutVersion = Integer.parseInt(cursor.getString(layoutVersionIndex));
                }
                catch (NumberFormatException ex) {
                    Logger.error(ex);
                    if (item.enableSmart) {
                        item.layoutVersion = 1;
                    }
                }

                // Null or empty text becomes "0", so the field is never empty after loading.
                item.expungeVersionText = cursor.getString(expungeVersionIndex);
                if (TextUtils.isEmpty(item.expungeVersionText)) {
                    item.expungeVersionText = "0";
                }

                item.isOpened = cursor.getInt(isOpenedIndex) == 1;
                item.isDownloading = cursor.getInt(isStoredIndex) == 1;
                item.isSample = cursor.getInt(isBookmarkedIndex) == 1;
                item.isPremium = cursor.getInt(isLikedIndex) == 1;
                item.isAvailable = cursor.getInt(isAvailableIndex) == 1;
                item.isLocal = cursor.getInt(isLocalIndex) == 1;
                item.isOffline = cursor.getInt(isOfflineIndex) == 1;
                item.isDiggitDisabled = cursor.getInt(isDiggitDisabledIndex) == 1;
                item.isFavorite = cursor.getInt(isFavoriteIndex) == 1;
                item.isNew = cursor.getInt(isNewIndex) == 1;
                item.isLocked = cursor.getInt(isLockedIndex) == 1;
                item.isRead = cursor.getInt(isReadIndex) == 1;
                item.isRestricted = cursor.getInt(isRestrictedIndex) == 1;
                item.isEvernoteDisabled = cursor.getInt(isEvernoteDisabledIndex) == 1;
                item.isSynced = cursor.getInt(isSyncedIndex) == 1;
                item.isPurchased = cursor.getInt(isPurchasedIndex) == 1;
                item.isArchived = cursor.getInt(isArchivedIndex) == 1;
                item.isDownloaded = cursor.getInt(isDownloadedIndex) == 1;
                item.isBookmarked = cursor.getInt(isLiked2Index) == 1;
                item.isVoteDisabled = cursor.getInt(isVoteDisabledIndex) == 1;
                item.status = cursor.getInt(encTypeIndex);

                item.supplementName = cursor.getString(supplementNameIndex);
                item.accessLevel = cursor.getString(parentCidIndex);

                item.pendingCode = cursor.getInt(disableFeature1Index);
                item.expungeVersion = cursor.getString(additionalRawDataIndex);


                // Both are read only when the table has these columns; a missing column leaves the
                // field unchanged and can trigger the layout fallback below.
                if (widthIndex >= 0) item.pageCount = cursor.getInt(widthIndex);
                if (heightIndex >= 0) item.columnCount = cursor.getInt(heightIndex);

                item.lastAccessed = cursor.getLong(messageDateIndex);

                // A stored type wins; when the column is absent or NULL the type comes from the
                // catalog entry for the cid, and a NullPointerException during that lookup falls
                // back to Newspaper.
                if (mylibraryTypeIndex >= 0 && !cursor.isNull(mylibraryTypeIndex)) {
                    item.sectionInfo = Newspaper.PublicationType.values()[cursor.getInt(mylibraryTypeIndex)];
                }
                else {
                    try {
                        Newspaper mi = PressReaderApp.getInstance().getCatalog().findByCid(null, item.getCid());
                        if (mi != null) {
                            item.sectionInfo = mi.type;
                        }
                    }
                    catch (NullPointerException ex) {
                        Logger.error(ex);
                        item.sectionInfo = Newspaper.PublicationType.Newspaper;
                    }
                }

                final String baseDir = cursor.getString(baseDirIndex);
                // Empty or null base_dir means no cache directory; updateProgress is then called
                // with 0 for every loaded item.
                item.cacheDir = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);
                item.updateProgress(0, false);

                item.schedule = cursor.getString(scheduleIndex);

                if (item.getPageCount() <= 0 || item.getColumnCount() <= 0) {
                    // if it was not set or have zero values, let's try to restore it from layout
                    PageRect rect = IssuePage.layoutRectFromCursor(item);
                    if (rect != null) {
                        item.pageCount = rect.width;
                        item.columnCount = rect.height;
                        // The restored size is written back at once, so later loads find it in the
                        // row.
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                item.isStored = cursor.getInt(isSampleContentIndex) == 1;
                item.isCached = cursor.getInt(renewStageError) == 1;

                array.add(item);
            }
        }
        finally {
            cursor.close();
        }

        // The list is published before the backfill below, so that loop changes items already
        // visible through getItems.
        items = array;

        for (Issue item : array) {
            // Items with -1 in either field get both recomputed from the catalog entry, for
            // example a catalog pageCount of 0 gives backgroundColor 0, and saved with update2.
            // Items whose cid has no catalog entry keep -1.
            if (item.accessType == -1 || item.backgroundColor == -1) {
                Newspaper mi = PressReaderApp.getInstance().getCatalog().findByCid(null, item.getCid());
                if (mi != null) {
                    item.accessType = mi.languageSupported ? 1 : 0;
                    item.backgroundColor = mi.pageCount > 0 ? mi.pageCount : 0;

                    MyLibraryItemDbAdapter.update2(item);
                }
            }
        }
    }

    /**
     * Same as removeItem: only the in-memory list changes, and an event is posted.
     */
    public final void removeItemFromList(Issue item) {
        removeItem(item);
    }

    /**
     * Writes the item to the database only; the in-memory list is not touched and no event is
     * posted.
     */
    public final void updateItem(Issue item) {
        MyLibraryItemDbAdapter.update2(item);
    }

    /**
     * Synchronized on this catalog, so one sync runs at a time per instance. IssueParser fills
     * newItems, removedItems and parsedIssues while the reply is parsed, and the merge below still
     * runs after a failed request with whatever those lists already hold.
     */
    public final synchronized boolean syncWithServer(Service service,
                                                final List<Issue> newItems,
                                                List<Issue> removedItems,
                                                boolean subrequest) {
        // Shared by IssueParser and every child listener below, so they all work on the entry the
        // holder currently contains.
        final Holder<Newspaper> currentCatalogInfo = new Holder<>();
        final List<Long> parsedIssues = new ArrayList<>();
        final Map<UUID, String> statsMap = new HashMap<>();

        final ServiceRequest request = new ServiceRequest("get-messages", false);

        // send user's reports to the server
        StringBuilder reports = new StringBuilder();
        String[] statsColumns = { "issue_id", "open_time" };

        // Only unreported rows (reported=0) are sent. Each gets a random UUID, and statsMap maps
        // it back to its issue id so MyLibraryStatsUpdater can match the server's
        // open-reports-result entries. Two rows become one print-reports wrapper around two open
        // elements; no rows produce no wrapper at all.
        try (Cursor statsCursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), "my_library_stats", statsColumns, "reported=0", null, null)) {
            if (statsCursor != null) {
                if (statsCursor.getCount() > 0) {
                    reports.append("<print-reports>");

                    int issueIdIndex = statsCursor.getColumnIndex("issue_id");
                    int openedIndex = statsCursor.getColumnIndex("open_time");

                    while (statsCursor.moveToNext()) {
                        final String issueId = statsCursor.getString(issueIdIndex);
                        final String opened = statsCursor.getString(openedIndex);

                        final UUID guid = UUID.randomUUID();
                        statsMap.put(guid, issueId);
                        reports.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", guid, issueId, opened));
                    }

                    reports.append("</print-reports>");
                }
            }
        }

        // The thumbnail width is always appended, so extraXml is never empty, even with no
        // reports.
        request.extraXml = reports.append("<thumbnail-width>768</thumbnail-width>").toString();

        // parse reports from the server
        final Element openReportsResult = request.responseElement.getChild("open-reports-result");
        // Every listener is attached to the response element tree before sendDefault is called
        // below; android.sax calls only the listeners registered on an element when parsing
        // reaches it.
        final Element open = openReportsResult.getChild("open");
        open.setStartElementListener(new MyLibraryStatsUpdater(this, statsMap));

        final Holder<Long> updatedDate = new Holder<>();
        updatedDate.value = System.currentTimeMillis();
        final SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        /** Message processing **/

        final Element message = request.responseElement.getChild("message");
        // Handles the start of each message element; updatedDate starts at the current time, and
        // fmt is the dd/MM/yyyy HH:mm:ss format handed to the parser.
        message.setStartElementListener(new IssueParser(updatedDate, newItems, currentCatalogInfo, parsedIssues, removedItems, fmt, service));

        final Element issueId = message.getChild("issue-id");
        // Each child element gets a listener class and a number; several elements share a class
        // and differ only in the number, so keep each pair as it is when adding or moving
        // elements.
        issueId.setEndTextElementListener(new LayoutListener(currentCatalogInfo, 6));

        final Element title = message.getChild("title");
        title.setEndTextElementListener(new CatalogListener(currentCatalogInfo, 6));

        final Element pages = message.getChild("pages");
        pages.setEndTextElementListener(new ConfigValueListener(currentCatalogInfo, 5));

        final Element enableSmart = message.getChild("enable-smart");
        enableSmart.setEndTextElementListener(new IssueDateListener(currentCatalogInfo, 5));

        final Element parentName = message.getChild("parent-name");
        parentName.setEndTextElementListener(new LayoutListener(currentCatalogInfo, 7));

        final Element supplementName = message.getChild("supplement-name");
        supplementName.setEndTextElementListener(new ConfigTextListener(currentCatalogInfo, 6));

        final Element parentCid = message.getChild("parent-cid");
        parentCid.setEndTextElementListener(new ConfigFlagListener(currentCatalogInfo, 5));

        final Element country = message.getChild("country");
        country.setEndTextElementListener(new ConfigBooleanListener(currentCatalogInfo, 5));

        final Element language = message.getChild("language");
        language.setEndTextElementListener(new LayoutListener(currentCatalogInfo, 3));

        final Element soundDisabled = message.getChild("sound-disabled");
        soundDisabled.setEndTextElementListener(new ConfigTextListener(currentCatalogInfo, 2));

        final Element smartflowDisabled = message.getChild("smartflow-disabled");
        smartflowDisabled.setEndTextElementListener(new ConfigFlagListener(currentCatalogInfo, 2));

        final Element bookmarkDisabled = message.getChild("bookmarks-restricted");
        bookmarkDisabled.setEndTextElementListener(new ConfigBooleanListener(currentCatalogInfo, 2));

        final Element pagePrintingDisabled = message.getChild("page-printing-disabled");
        pagePrintingDisabled.setEndTextElementListener(new CatalogListener(currentCatalogInfo, 3));

        final Element articlePrintingDisabled = message.getChild("article-printing-disabled");
        articlePrintingDisabled.setEndTextElementListener(new ConfigValueListener(currentCatalogInfo, 2));

        final Element commentsDisabled = message.getChild("comments-disabled");
        commentsDisabled.setEndTextElementListener(new IssueDateListener(currentCatalogInfo, 2));

        final Element articleEmailSharingDisabled = message.getChild("article-email-sharing-disabled");
        articleEmailSharingDisabled.setEndTextElementListener(new LayoutListener(currentCatalogInfo, 4));

        final Element diggitDisabled = message.getChild("diggit-disabled");
        diggitDisabled.setEndTextElementListener(new ConfigTextListener(currentCatalogInfo, 3));

        final Element deliciousDisabled = message.getChild("delicious-disabled");
        deliciousDisabled.setEndTextElementListener(new ConfigFlagListener(currentCatalogInfo, 3));

        final Element facebookDisabled = message.getChild("facebook-disabled");
        facebookDisabled.setEndTextElementListener(new CatalogListener(currentCatalogInfo, 4));

        final Element twitterDisabled = message.getChild("twitter-disabled");
        twitterDisabled.setEndTextElementListener(new ConfigValueListener(currentCatalogInfo, 3));

        final Element livejournalDisabled = message.getChild("livejournal-disabled");
        livejournalDisabled.setEndTextElementListener(new IssueDateListener(currentCatalogInfo, 3));

        final Element wordpressDisabled = message.getChild("wordpress-disabled");
        wordpressDisabled.setEndTextElementListener(new LayoutListener(currentCatalogInfo, 5));

        final Element evernoteDisabled = message.getChild("evernote-disabled");
        evernoteDisabled.setEndTextElementListener(new ConfigTextListener(currentCatalogInfo, 4));

        final Element instapaperDisabled = message.getChild("instapaper-disabled");
        instapaperDisabled.setEndTextElementListener(new ConfigFlagListener(currentCatalogInfo, 4));

        final Element onenoteDisabled = message.getChild("onenote-disabled");
        onenoteDisabled.setEndTextElementListener(new ConfigBooleanListener(currentCatalogInfo, 3));

        final Element translationDisabled = message.getChild("translation-disabled");
        translationDisabled.setEndTextElementListener(new CatalogListener(currentCatalogInfo, 5));

        final Element translationDisabledByPublisher = message.getChild("translation-disabled-by-publisher");
        translationDisabledByPublisher.setEndTextElementListener(new ConfigValueListener(currentCatalogInfo, 4));

        final Element copyArticleDisabled = message.getChild("copy-article-disabled");
        copyArticleDisabled.setEndTextElementListener(new IssueDateListener(currentCatalogInfo, 4));

        final Element vote = message.getChild("vote");
        vote.setEndTextElementListener(new ConfigTextListener(currentCatalogInfo, 5));

        final Element pendingLicenseUrls = message.getChild("get-license-url3");
        // The license URL listener is the only child listener that also receives the service.
        pendingLicenseUrls.setEndTextElementListener(new LicenseUrlListener(currentCatalogInfo, service));

        final Element expirationDate = message.getChild("expiration-date");
        expirationDate.setEndTextElementListener(new ConfigBooleanListener(currentCatalogInfo, 4));


        boolean isOk = false;
        try {
            request.sendDefault(service, null);

            if (!parsedIssues.isEmpty()) {
                final List<Long> issues = new ArrayList<>(parsedIssues);
                // A copy goes to SyncTask because parsedIssues is cleared right after this block;
                // the task then passes these ids to IssueApi.deleteMessages in the background.
                TaskExecutor.instance.execute(new SyncTask(service, issues));
            }
            isOk = true;
        }
        catch (Throwable ex) {
            Logger.error(ex);
        }

        parsedIssues.clear();

        boolean changed = false;

        if (!newItems.isEmpty()) {
            Collections.sort(newItems, new IssueOrderComparator());

            for (int i = 0; i < newItems.size(); ++i) {
                Issue newItem = newItems.get(i);

                // fill information that comes from the catalog
                final Newspaper ci = PressReaderApp.getInstance().getCatalog().findByCid(service, newItem.getCid());

                // When the catalog knows the cid, the type, the schedule and the two derived
                // values come from it; a catalog pageCount of 0 or less gives backgroundColor 0.
                if (ci != null) {
                    newItem.sectionInfo = ci.type;
                    newItem.schedule = ci.schedule;
                    newItem.accessType = ci.languageSupported ? 1 : 0;
                    newItem.backgroundColor = ci.pageCount > 0 ? ci.pageCount : 0;
                }

                // Local items are matched by the first 12 characters of the issue id; an id
                // shorter than that makes substring throw StringIndexOutOfBoundsException, which
                // nothing here catches. A match is replaced only when it is a trial: the new item
                // takes its row id, publishTimestamp and any positive lastAccessed and
                // lastUpdated, is saved over that row and takes its place in the list. A non-trial
                // match leaves the incoming item unused.
                Issue localItem = findByIdPrefix(newItem.issueId.substring(0, 12));

                if (localItem != null) { // an item with the same issue id prefix exists
                    if (localItem.isTrial) {
                        newItem.timestamp = localItem.timestamp;
                        newItem.publishTimestamp = localItem.publishTimestamp;
                        if (localItem.lastAccessed > 0) {
                            newItem.lastAccessed = localItem.lastAccessed;
                        }
                        if (localItem.lastUpdated > 0) {
                            newItem.lastUpdated = localItem.lastUpdated;
                        }

                        MyLibraryItemDbAdapter.update2(newItem);
                        newItem.deleteCacheDir();
                        LOCK.writeLock().lock();
                        getItems().remove(localItem);
                        getItems().add(newItem);
                        LOCK.writeLock().unlock();
                    }
                } else {
                    // With no match the item gets a storage directory and a new row; the returned
                    // row id becomes its timestamp before it joins the list.
                    newItem.chooseStorageDir();
                    newItem.timestamp = MyLibraryItemDbAdapter.insert(newItem);

                    newItem.deleteCacheDir();
                    newItems.add(newItem);

                    LOCK.writeLock().lock();
                    getItems().add(newItem);
                    LOCK.writeLock().unlock();
                    // A delivered issue downloads, as the download service starts each one not yet downloaded.
                    newItem.setOfflineMode(true);
                }
            }

            changed = true;
        }

        // Removed items are matched by the same 12-character prefix, and changed is set only when
        // a local match exists.
        if (!removedItems.isEmpty()) {
            Collections.sort(removedItems, new IssueOrderComparator());

            for (int i = 0; i < removedItems.size(); i++) {
                Issue removedItem = removedItems.get(i);

                Issue localItem = findByIdPrefix(removedItem.issueId.substring(0, 12));

                if (localItem != null) {
                    // An exact id match keeps the local item: a pending sync is first marked read,
                    // its layout file is deleted and two state bits are cleared, and it returns to
                    // offline mode unless it is marked read.
                    if (localItem.getIssueId().equals(removedItem.getIssueId())) {
                        if (localItem.hasPendingSync()) {
                            localItem.markRead();
                        }

                        localItem.getLayoutFile().delete();

                        // clear state bits 1 and 8
                        localItem.flags.set(localItem.getFlags() & ~8 & ~1);

                        if (!localItem.isMarkedRead()) {
                            localItem.setOfflineMode(true);
                        }
                    } else {
                        // The same prefix with a different id means a replacement: the removed
                        // item keeps the local item's positive access and update times, the old
                        // item is registered, and the removed item is inserted as a new row and
                        // added to the list under the write lock.
                        if (localItem.lastAccessed > 0) {
                            removedItem.lastAccessed = localItem.lastAccessed;
                        }
                        if (localItem.lastUpdated > 0) {
                            removedItem.lastUpdated = localItem.lastUpdated;
                        }

                        LOCK.writeLock().lock();

                        localItem.register();
                        removedItem.timestamp = MyLibraryItemDbAdapter.insert(removedItem);
                        getItems().add(removedItem);

                        LOCK.writeLock().unlock();
                    }

                    changed = true;
                }
            }
        }

        // The ad bag is fetched over the network from a snapshot; the write lock is held only
        // while the entries are matched to the items.
        if (PressReaderApp.getInstance().getAppConfiguration().advertisementSettings.advertisementDisplayEnabled) {
            try {
                // apply ad bag entries to the library items
                List<NewsstandEntry> entries = AdBagFetcher.fetchAdBag(PressReaderApp.getInstance().getRouter().getDefaultService(), copyItems());

                LOCK.writeLock().lock();
                try {
                    for (Issue item : getItems()) {
                        NewsstandEntry.matchEntries(entries, item);
                    }
                }
                finally {
                    LOCK.writeLock().unlock();
                }
            }
            catch (Exception ex) {
                Logger.error(ex);
            }
        }

        // The purge runs on a copy before the events are posted; the last-sync time is updated
        // with -1 only for top-level calls, not when subrequest is true.
        if (changed) {
            purgeItems(new ArrayList<>(getItems()));

            if (!removedItems.isEmpty()) {
                EventBus.builder.post(new ReportsSentEvent());
            }

            EventBus.builder.post(new LibraryChangedEvent());

            if (!subrequest) {
                PressReaderApp.getInstance().syncSettings.updateLastSync(-1L);
            }
        }

        // Reflects only whether the request completed without a Throwable, not whether the library
        // changed.
        return isOk;
    }

    /**
     * Runs a top-level sync with empty lists; it is synchronized on the same monitor as
     * syncWithServer, which it re-enters.
     */
    public final synchronized boolean sync(Service service) {
        return syncWithServer(service, new ArrayList<>(), new ArrayList<>(), false);
    }

}
