/*
 * Keeps one service's newspaper catalog in the local database up to date. The constructor runs
 * checkUpdateNeeded, which first clears saved timestamps if the language changed. It then starts a
 * full update, refreshes only latest-issue data, or does nothing, depending on stored timestamps
 * and intervals. A full update builds an RxJava chain that fetches and collects the catalog, joins
 * it with subscriptions and latest issues, and passes the result to update and error handlers. The
 * volatile flags track running, pending and loading work, and clearing stops new scheduling. All
 * subscriptions go into one CompositeDisposable, so cancel and clearCatalog can stop them.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.widget.v0_2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.tasks.ActionCallback;

import app.di3.PressReaderApp;

import app.catalog.CatalogErrorHandler;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import app.catalog.CatalogUpdateHandler;
import catalogsync.IssueCollector;
import app.catalog.Newspaper;
import app.catalog.CatalogMapper;
import app.catalog.ResponseMapper;
import app.catalog.ServiceCallback;

import app.dispatch3.ResourceCombiners;

import app.connection.NetworkUtils;

import app.dispatch.TaskDispatcher;

import io.reactivex.disposables.CompositeDisposable;

import bus.EventBus;

import app.event.CatalogItemsEvent;

import fetch.CatalogFetcher;

import util.BundleUtils;

import app.hotspot.HotspotManager;

import app.db.schema.MyLibraryIndexSchema;

import app.callbacks.LoadTask;

import logging.Logger;

import newspaperdb.BundleCleaner;
import app.newspapers.query.DatabaseQuery;
import app.newspapers.query.NewspaperQueries;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleFromCallable;

import app.presenter.ActivityCallback;

import io.reactivex.Single;
import io.reactivex.Scheduler;

import catalog.loader.ServiceMapper;

import app.subscriptions.SubscriptionRepository;

import app.analytics.TaskCallable;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CatalogUpdater {
    public final Service service;
    /**
     * Once true, scheduleUpdate and scheduleRetry post nothing. It is set by cancel, and by
     * clearCatalog when it clears immediately.
     */
    public boolean clearing;
    /**
     * Cache for hasNoNewspapers, where null means the table has not been queried yet. true means
     * this service has no newspaper rows.
     */
    public Boolean hasNewspapersCache;
    /**
     * These flags are volatile so writes on one thread are visible on others. They are still read
     * and written separately, never as one atomic step.
     */
    public volatile boolean updateRunning;
    public volatile boolean updatePending;
    public volatile boolean itemsLoading;

    /**
     * RxJava disposes anything added to a CompositeDisposable that is already disposed. After
     * cancel or clearCatalog, any later run's observer is therefore disposed as soon as it is
     * added.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CatalogUpdater(Service service) {
        this.service = service;
        // Construction runs the update check at once, so creating an updater can start database
        // and network work.
        checkUpdateNeeded(false);
    }

    public final void cancel() {
        clearing = true;
        disposables.dispose();
    }

    /**
     * Deletes countries, categories, catalog rows and bundle data for this service on the caller's
     * database. It neither begins nor commits a transaction.
     */
    public final void deleteServiceData(SQLiteDatabase transaction) {
        PressReaderApp.getInstance().getCountryQueries().deleteForService(transaction, service.serviceId);
        PressReaderApp.getInstance().getPublicationCategoryQueries().deleteForService(transaction, service.serviceId);
        PressReaderApp.getInstance().getCatalog().deleteByService(transaction, service.serviceId);
        BundleCleaner.deleteForService(transaction, service.serviceId);

    }

    public final void clearCatalog() {
        // Stops in-flight work first. If an update is still marked running, the clear only sets
        // updatePending and does not delete anything.
        disposables.dispose();

        if (updateRunning) {
            updatePending = true;
        } else {
            clearing = true;
            updatePending = false;
            SQLiteDatabase transaction = PressReaderApp.getInstance().dataStore.getDatabase();

            if (transaction != null) {
                try {
                    // All deletes run in one transaction. An exception skips
                    // setTransactionSuccessful, so endTransaction rolls every delete back.
                    transaction.beginTransaction();
                    PressReaderApp.getInstance().getCatalog().deleteByService(transaction, service.serviceId);
                    PressReaderApp.getInstance().getCountryQueries().deleteForService(transaction, service.serviceId);

                    BundleCleaner.deleteForService(transaction, service.serviceId);
                    transaction.delete("bundles", "service_id=?", new String[]{String.valueOf(service.serviceId)});

                    MyLibraryIndexSchema.deleteByServiceId(transaction, service.serviceId);

                    PressReaderApp.getInstance().getPublicationCategoryQueries().deleteForService(transaction, service.serviceId);
                    // A failure deleting the latest-date rows is logged, and the rest of the clear
                    // still commits.
                    try {
                        transaction.delete("newspapers_latest_date", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                    } catch (Exception e) {
                        Logger.report(e);
                    }
                    transaction.setTransactionSuccessful();
                    // Marks the service as empty so hasNoNewspapers skips its query.
                    hasNewspapersCache = true;
                } catch (Exception e) {
                    Logger.Tree log = Logger.DEFAULT;
                    log.tag("Catalog");
                    log.error(e);
                } finally {
                    transaction.endTransaction();
                }
            }

            SharedPreferences pref = PressReaderApp.getInstance().getServerConfig().prefs;
            // Runs even without a database. With the saved date gone, the next check reads 0 and
            // the elapsed-time test passes.
            pref.edit().remove("CatalogUpdateDate_" + service.serviceId).apply();
        }
    }

    /**
     * Prefers the three-letter ISO code, for example eng. If that step throws or is empty, it
     * falls back to the two-letter language, and then to the full locale string.
     */
    public final String getLanguageCode() {
        String lang = "";

        try {
            lang = Locale.getDefault().getISO3Language();
        } catch (Throwable e) {
            Logger.report(e);
        }

        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().toString();
        }
        return lang;
    }

    /**
     * Returns true when the service has no newspaper rows. The answer is cached after the first
     * query.
     */
    public final boolean hasNoNewspapers() {
        if (hasNewspapersCache == null) {
            Long serviceId = service.serviceId;
            boolean noNewspapers = false;
            Cursor cursor = DatabaseQuery.rawQuery("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
                    + NewspaperQueries.buildServiceClause(new Long[]{serviceId}) + " LIMIT 1)", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        // EXISTS returns 1 when a row matches. If the cursor is null or has no
                        // row, the result stays false and is still cached.
                        noNewspapers = cursor.getLong(0) != 1L;
                    }
                } finally {
                    cursor.close();
                }
            }
            hasNewspapersCache = noNewspapers;
        }
        return hasNewspapersCache;
    }

    public final void scheduleUpdate() {
        // Does nothing once clearing is set. While a run is active, a callback is posted to the
        // main handler 100 ms later instead of starting a second run.
        if (!clearing) {
            if (updateRunning) {
                BundleUtils.mainHandler()
                        .postDelayed(new v0_2(this, 7), 100);
            } else {
                startUpdate();
            }
        }
    }

    public final void startUpdate() {
        // Callers include the constructor, scheduleUpdate and checkUpdateNeeded, so this guard
        // keeps a second chain from starting.
        if (updateRunning) {
            return;
        }

        // With no connection, no chain is built and a retry is scheduled instead.
        if(NetworkUtils.isConnected()) {
            updateRunning = true;

            CustomCatalogXmlLoader catalogLoader = new CustomCatalogXmlLoader(this);

            // These accumulators are new for each run and are shared by the collector that fills
            // them.
            List<Newspaper> latestIssues = new LinkedList<>();
            Map<String, Newspaper> newspapersByCid = new HashMap<>();
            Map<String, Integer> supplementCounts = new HashMap<>();
            Map<String, List<Newspaper>> hiddenSupplements = new HashMap<>();
            Map<String, Integer> freeSupplementCounts = new HashMap<>(20);
            List<Newspaper> newspapers = new ArrayList<>();

            CatalogFetcher catalogFetcher = new CatalogFetcher(catalogLoader, 2);
            Single catalogFetcherSingle = new SingleFromCallable<>(catalogFetcher);
            // The fetch runs on the io scheduler, and the later steps run on computation.
            catalogFetcherSingle = catalogFetcherSingle.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
            IssueCollector issueCollector = new IssueCollector(catalogLoader, freeSupplementCounts, supplementCounts, newspapers, newspapersByCid, hiddenSupplements, latestIssues);
            Single issueCollectorSingle = new SingleMap<>(catalogFetcherSingle, issueCollector);
            // zip waits for both the collected catalog and the subscription state. An error in
            // either one fails the whole chain.
            issueCollectorSingle = Single.zip(issueCollectorSingle, SubscriptionRepository.observeSubscriptions(), ResourceCombiners.VARIANT_6);

            TaskDispatcher taskDispatcher = new TaskDispatcher(this, 1);
            Single newspaperListSingle = new io.reactivex.internal.operators.single.SingleFlatMap(issueCollectorSingle, taskDispatcher);
            newspaperListSingle = newspaperListSingle.observeOn(Schedulers.computation());


            // Offline services continue through the offline mapper. Online services are zipped
            // with fetchIssues, which sets itemsLoading.
            if (service.offline) {
                Single finalNewspaperListSingle = newspaperListSingle;

                CatalogMapper catalogMapper = new CatalogMapper(this, 0);
                newspaperListSingle = new io.reactivex.internal.operators.single.SingleFlatMap(finalNewspaperListSingle, catalogMapper);
            } else {
                newspaperListSingle = Single.zip(newspaperListSingle, fetchIssues(), new ActivityCallback(this, 5));
            }

            CatalogUpdateHandler catalogUpdateHandler = new CatalogUpdateHandler(this, 1);

            CatalogErrorHandler catalogErrorHandler = new CatalogErrorHandler(this, 1);

            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(catalogUpdateHandler, catalogErrorHandler);
            newspaperListSingle.subscribeWith(observer);

            // Registering the observer lets cancel and clearCatalog dispose this run.
            disposables.add(observer);
        } else {
            scheduleRetry();
        }
    }

    public final void checkUpdateNeeded(boolean languageChanged) {
        SharedPreferences pref = PressReaderApp.getInstance().getServerConfig().prefs;
        String preferenceKey = "CatalogUpdateDate_" + service.serviceId;
        String itemsUpdateKey = "ItemsUpdateDate_" + service.serviceId;
        String localeKey = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.serviceId;
        String currentLang = getLanguageCode();
        // An empty stored language also counts as changed. The first run for a service therefore
        // removes its timestamps and stores the current code.
        languageChanged |= !currentLang.equals(pref.getString(localeKey, ""));

        if (languageChanged) {
            pref.edit().remove(preferenceKey).remove(itemsUpdateKey).remove(localeKey).apply();
            PressReaderApp.getInstance().getServerConfig().prefs.edit().putString(localeKey, currentLang).apply();
        }

        // Reads 0 when the date was never stored or was just removed, which makes the elapsed time
        // large enough to force an update.
        long updateDate = pref.getLong(preferenceKey, 0);

        long updatePeriod = PressReaderApp.getInstance().getAppConfiguration().catalogSettings.updateInterval;

        if (service.offline) {
            // Offline services always use 120000 ms, which is two minutes, instead of the
            // configured interval.
            updatePeriod = 120000;
        }

        // The hotspot feature flag gates the skip below. The zone expiration is compared in
        // seconds, hence currentTimeMillis divided by 1000.
        boolean applyMiroVik = PressReaderApp.getInstance().getAppConfiguration().featureFlags.hotspotsEnabled;
        HotspotManager hotspot = PressReaderApp.getInstance().getNotifications();

        // Skip updates while an active hot zone is still valid, unless the language changed
        if (!languageChanged
                && applyMiroVik && hotspot.mirovikEnabled && hotspot.currentZone.radiantExpiration > System.currentTimeMillis() / 1000) {
            return;
        }

        // Math.abs also treats a stored date in the future as elapsed. For example, with a 3600000
        // ms interval and a last update 30 minutes ago, an online service with rows skips the full
        // update and goes to the issue check.
        if (Math.abs(System.currentTimeMillis() - updateDate) >= updatePeriod ||
                (!service.offline && hasNoNewspapers())) {
            startUpdate();
        } else {
            long updateIssueDate = pref.getLong(itemsUpdateKey, 0);

            // Otherwise only latest-issue data is refreshed, and at most once per hour (3600000
            // ms) after the last non-empty save.
            if (Math.abs(System.currentTimeMillis() - updateIssueDate) >= 3600000) {
                disposables.add(fetchIssues()
                        .observeOn(Schedulers.computation())
                        .subscribe(new CatalogUpdateHandler(this, 0),
                                new CatalogErrorHandler(this, 0)));
            }
        }
    }

    public final Single<List<Newspaper>> fetchIssues() {
        // If a load is already in flight, this returns an empty list instead of sending a second
        // request. The flag is cleared in saveIssueDates.
        if (itemsLoading) {
            Single<List<Newspaper>> s = Single.just(new ArrayList<>());
            return s;
        }
        itemsLoading = true;

        if (!service.offline) {
            return fetchLatestIssues(new ArrayList<>());
        }

        // Offline services load cached dates on the computation scheduler and then flat-map them
        // through the offline mapper.
        Single loadCachedIssueDates = Single.fromCallable(new LoadTask(this, 3));
        Single cachedIssueDates = loadCachedIssueDates.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation());

        CatalogMapper catalogMapper = new CatalogMapper(this, 1);
        cachedIssueDates = cachedIssueDates.flatMap(catalogMapper);

        return cachedIssueDates;
    }

    public final void saveIssueDates(List<Newspaper> dates) {
        // Cleared before the empty check, so a later fetch can start even when nothing came back.
        itemsLoading = false;

        // An empty list stores no timestamp, writes nothing and posts no event, so the hourly
        // check stays due.
        if (!dates.isEmpty()) {
            SharedPreferences pref = PressReaderApp.getInstance().getServerConfig().prefs;
            String itemsUpdateKey = "ItemsUpdateDate_" + service.serviceId;
            pref.edit().putLong(itemsUpdateKey, new Date().getTime()).apply();

            Long serviceId = service.serviceId;
            SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
            if (database != null) {
                try {
                    database.beginTransaction();
                    // One ContentValues object is reused. All eight keys are overwritten for each
                    // row, so no values carry over from the previous row.
                    ContentValues values = new ContentValues();
                    int count = 0;
                    for (Newspaper newspaper : dates) {
                        Date issueDate = newspaper.issueDate;
                        // Rows missing an issue date or an activation date are skipped and do not
                        // count toward the batch.
                        if (issueDate != null && newspaper.activationDate != null) {
                            values.put("date_latest", Long.valueOf(issueDate.getTime()));
                            values.put("date_activated", Long.valueOf(newspaper.activationDate.getTime()));
                            values.put("expunge_version", newspaper.expungeVersion);
                            values.put("layout_version", Integer.valueOf(newspaper.layoutVersion));
                            values.put("radio_disabled", Integer.valueOf(newspaper.radioDisabled));
                            values.put("issue_version", Integer.valueOf(newspaper.issueVersion));
                            values.put("preview_width", Integer.valueOf(newspaper.previewWidth));
                            values.put("preview_height", Integer.valueOf(newspaper.previewHeight));
                            // Only existing rows that match cid and service are updated.
                            // Newspapers without a row are not inserted.
                            database.update("newspapers", values, "cid=? AND service_id=?",
                                    new String[]{newspaper.cid, String.valueOf(serviceId)});
                            // Commit every 500 rows and pause briefly before continuing
                            if (++count >= 500) {
                                // For example, 1200 qualifying rows commit as 500, then 500, then
                                // the last 200 at the final commit. The sleep blocks the calling
                                // thread for 100 ms between batches.
                                database.setTransactionSuccessful();
                                database.endTransaction();
                                Thread.sleep(100L);
                                database.beginTransaction();
                                count = 0;
                            }
                        }
                    }
                    // If an exception occurs, this call is skipped. Rows since the last batch
                    // commit are rolled back, while earlier batches stay committed.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.report(e);
                } finally {
                    database.endTransaction();
                }
            }

            // Posted even when no database was available, and it carries the full list, including
            // rows that were skipped.
            EventBus.INSTANCE.post(new CatalogItemsEvent(this, dates));
        }
    }

    public final void scheduleRetry() {
        if (!clearing) {
           // Posts a callback to the main handler one minute later.
           BundleUtils.mainHandler().postDelayed(new ActionCallback(this, 4), 60000L);
        }
    }

    /**
     * Zips two sources. One is a callable run on io with the given list, wrapped by
     * ResponseMapper. The other is a REST GET to user/getlatestreadissues, mapped by two service
     * mappers. The combiner merges the two results, and a failure in either fails the zip.
     */
    public final Single<List<Newspaper>> fetchLatestIssues(final List<Newspaper> catalogues) {
        Service service = this.service;

        Single readIssuesObservable = Single.fromCallable(new TaskCallable(catalogues, service, 1));

        Scheduler io = Schedulers.io();
        Scheduler computation = Schedulers.computation();

        readIssuesObservable = readIssuesObservable.subscribeOn(io).observeOn(computation);

        readIssuesObservable = readIssuesObservable.flatMap(ResponseMapper.wrapResult);

        Service service2 = this.service;

        RestRequest request = new RestRequest(service2, "user/getlatestreadissues");

        Single getRequest = request.get().observeOn(computation);
        ServiceMapper serviceMapper = new ServiceMapper(service2, 2);
        getRequest = getRequest.map(serviceMapper);
        ServiceCallback serviceCallback = new ServiceCallback(service2, 0);
        getRequest = getRequest.map(serviceCallback);

        return Single.zip(readIssuesObservable, getRequest, ResourceCombiners.VARIANT_7);
    }
}
