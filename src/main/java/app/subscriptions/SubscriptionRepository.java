/*
 * Static entry point for the user's publication subscriptions: it holds the shared store, order
 * manager, service router, settings, and a BehaviorSubject carrying the load state.
 * refreshSubscriptions runs on the AsyncTask pool, deletes any existing order for the CID and
 * service, optionally places a new one, then rereads the table, updates sync flags and reports
 * through RefreshCallback on the main thread. observeSubscriptions wraps the full server resync in
 * a Single on the IO scheduler. Reads go through readSubscriptions, which turns a subscriptions
 * cursor into IxnoTorSubscription objects.
 */
package app.subscriptions;

import android.database.Cursor;
import android.os.AsyncTask;

import androidx.appcompat.widget.v0_2;

import com.appboy.ui.inappmessage.SubscriptionsLoadingTask;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.connection.Resource;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.newspapers.query.DatabaseQuery;
import app.settings2.ReaderSettings;
import app.subscription2.IxnoTorSubscription;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Single;

import util.BundleUtils;

import logging.Logger;

public final class SubscriptionRepository {
    /**
     * These static fields are initialised from the PressReaderApp instance when the class loads,
     * so that instance must exist before first use.
     */
    public static SubscriptionStore store = new SubscriptionStore(PressReaderApp.getInstance().dataStore);
    public static IxnoTorManager ixnoTor = new IxnoTorManager();
    public static ServiceRepository orders = PressReaderApp.getInstance().getRouter();
    public static ReaderSettings syncState = PressReaderApp.getInstance().getServerConfig();
    /**
     * Starts as Idle, so getValue has a value before any refresh.
     */
    public static BehaviorSubject<Resource<List<IxnoTorSubscription>>> subject = BehaviorSubject.createDefault(new Resource.Idle<>());

    /**
     * isEditing is forwarded to deleteSubscription as its includeSupplements flag, and a failed
     * delete stops the task before any order is added.
     */
    public static void refreshSubscriptions(String cid, boolean isEditing, boolean isSubscribed, boolean includeSupplements, Service service, RefreshCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public final String doInBackground(Void... voids) {
                BundleUtils.mainHandler().post(SubscriptionsLoadingTask.INSTANCE);
                Resource<List<IxnoTorSubscription>> current = subject.getValue();
                Objects.requireNonNull(current);
                // Publishes a loading state derived from current; both early returns below push
                // current back, so observers leave the loading state on failure.
                subject.onNext(Resource.loading$default(current, null, false, 3, null));
                List<IxnoTorSubscription> old = loadAll();
                // Looks up by CID and service name; a match is deleted on the server first even
                // when isSubscribed is false, so false with an existing row acts as an
                // unsubscribe.
                IxnoTorSubscription subscription = findSubscription(cid, service);
                if (subscription != null) {
                    if (!deleteSubscription(subscription, isEditing, false)) {
                        subject.onNext(current);
                        return "Could not delete subscription";
                    }
                }
                // addOrder already logs and rethrows; the message of its ResponseException becomes
                // the error passed to the callback.
                if (isSubscribed) {
                    try {
                        ixnoTor.addOrder(cid, includeSupplements, service);
                    } catch (ResponseException re) {
                        Logger.report(re);
                        subject.onNext(current);
                        return re.getMessage();
                    }
                }
                // addOrder's own refresh runs on the IO scheduler, so this reread of the table may
                // not yet include the new order.
                List<IxnoTorSubscription> list = loadAll();
                SubscriptionRepository.updateSyncState(old, list);
                BundleUtils.mainHandler().post(new v0_2(list, 6));
                return null;
            }

            @Override
            public final void onPostExecute(String error) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clears both flags when the table is empty and sets the first flag only on a change from
     * empty to non-empty; for example old=[] and list=[a] gives (true, false), while old=[a] and
     * list=[a, b] changes nothing.
     */
    public static void updateSyncState(List<IxnoTorSubscription> old, List<IxnoTorSubscription> list) {
        if (list.isEmpty()) {
            syncState.setIxnoTor(false, false);
        } else if (old.isEmpty() && !list.isEmpty()) {
            syncState.setIxnoTor(true, false);
        }
    }

    public interface RefreshCallback {
        void onSuccess();

        void onError(String str);
    }

    public static Single<List<IxnoTorSubscription>> observeSubscriptions() {
        return Single.fromCallable(SubscriptionRefreshTask.INSTANCE).subscribeOn(Schedulers.io());
    }

    /**
     * Returns null for a null cursor, otherwise one IxnoTorSubscription per row in cursor order;
     * the finally block closes the cursor even when reading throws.
     */
    public static List<IxnoTorSubscription> readSubscriptions(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            // Column positions are looked up once by name, before the row loop.
            int idIndex = cursor.getColumnIndex("id");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");

            ArrayList<IxnoTorSubscription> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(new IxnoTorSubscription(
                        cursor.getLong(idIndex),
                        cursor.getString(serviceNameIndex),
                        cursor.getString(cidIndex),
                        cursor.getString(titleIndex),
                        cursor.getString(countryIndex),
                        cursor.getString(languageIndex)));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public static List<IxnoTorSubscription> loadAll() {
        // Reads the subscriptions table with no selection; the result is null only if the query
        // yields no cursor.
        Cursor cursor = DatabaseQuery.query(store.dbHelper.openDatabase(), "subscriptions", null, null, null, null);
        List<IxnoTorSubscription> list = readSubscriptions(cursor);
        return list;
    }

    public static IxnoTorSubscription findSubscription(String cid, Service service) {
        SubscriptionStore currentStore = store;
        Objects.requireNonNull(currentStore);
        // A null service skips the query, so readSubscriptions gets null and the method returns
        // null; when several rows match, only the first is used.
        List<IxnoTorSubscription> list = readSubscriptions(service == null ? null : DatabaseQuery.query(currentStore.dbHelper.openDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?", new String[]{cid, service.getName()}, null));
        IxnoTorSubscription ixnoTorSubscription = null;
        if (list != null && !list.isEmpty()) {
            ixnoTorSubscription = list.get(0);
        }
        return ixnoTorSubscription;
    }

    /**
     * Returns false when the service lookup or the server delete throws; a failure while removing
     * the local row is only logged, and the method still returns true.
     */
    public static boolean deleteSubscription(IxnoTorSubscription item, boolean includeSupplements, boolean keepSubscription) {
        try {
            ixnoTor.deleteOrder(orders.getService(item.serviceName), item.id, item.cid, includeSupplements, keepSubscription);
            SubscriptionStore currentStore = store;
            Objects.requireNonNull(currentStore);
            try {
                // Removes the local row by id right away, so a following loadAll no longer sees
                // it.
                currentStore.dbHelper.openDatabase().delete("subscriptions", "id = " + item.id, null);
            } catch (Exception e) {
                Logger.report(e);
            }
            if (includeSupplements) {
                // The supplements' orders went with it on the server: the cache is refreshed.
                observeSubscriptions().subscribe();
            }
            return true;
        } catch (Exception e) {
            Logger.report(e);
            return false;
        }
    }
}
