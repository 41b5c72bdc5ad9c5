/*
 * Holds the app's services in memory, keyed by name. The constructor loads them once from the
 * services database table and merges per-service flags from shared preferences. Lookups read the
 * map by name, by id, or by rules for the default, preferred and latest service. servicesKey is a
 * comma-joined list of the names and must be rebuilt with updateServicesKey whenever the map
 * changes. removeService tears a service down across the map, preferences, database, subscription
 * store and cache, then posts a ServiceFlag event on the event bus.
 */
package app.connection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.subscriptions.SubscriptionStore;
import jp.Intrinsics;
import app.di3.PressReaderApp;
import app.newspapers.query.DatabaseQuery;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import re.SubscriptionsCacheDataSource;
import app.event.ServiceFlag;
import bus.EventBus;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import timber.log.Timber;

public final class ServiceRepository {
    public static final Companion Companion = new Companion();
    public final Context context;
    public final DeviceIdProvider generalInfo;
    /**
     * Keyed by Service name. HashMap iteration order is unspecified, so any list built from
     * values() comes in no guaranteed order.
     */
    public final HashMap<String, Service> servicesMap;
    public String servicesKey;
    /**
     * removeService sets this to the service it just removed.
     */
    public Service selectedService;
    public final AppConfig appConfiguration;
    public final SubscriptionsCacheDataSource subscriptionsCache;

    public static final class Companion {
        /**
         * Adds every serviceId into a long: an empty list gives 0, and ids 3 and 5 give 8.
         * Overflow wraps around silently.
         */
        public static long sumIds(List<Service> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            long total = 0;
            for (Service service : list) {
                total += service.serviceId;
            }
            return total;
        }
    }

    public ServiceRepository(Context context, DatabaseHelper databaseHelper, DeviceIdProvider deviceIdProvider, AppConfig appConfig, SubscriptionsCacheDataSource subscriptionsCacheDataSource) {
        boolean active;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(databaseHelper, "db");
        Intrinsics.checkNotNullParameter(deviceIdProvider, "generalInfo");
        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        Intrinsics.checkNotNullParameter(subscriptionsCacheDataSource, "subscriptionsCacheDataSource");
        this.context = context;
        this.generalInfo = deviceIdProvider;
        this.appConfiguration = appConfig;
        this.subscriptionsCache = subscriptionsCacheDataSource;
        HashMap<String, Service> hashMap = new HashMap<>();
        this.servicesMap = hashMap;
        // A null cursor leaves the map empty, yet updateServicesKey still runs at the end.
        Cursor cursor = DatabaseQuery.query(databaseHelper.openDatabase(), "services", null, null, null, null);
        if (cursor != null) {
            try {
                // Column positions are looked up once before the loop. name and activation_id pass
                // through a not-null check; the other columns are stored as read.
                int columnIndex = cursor.getColumnIndex("id");
                int columnIndex2 = cursor.getColumnIndex("name");
                int columnIndex3 = cursor.getColumnIndex("display_name");
                int columnIndex4 = cursor.getColumnIndex("client_name");
                int columnIndex5 = cursor.getColumnIndex("url");
                int columnIndex6 = cursor.getColumnIndex("application_url");
                int columnIndex7 = cursor.getColumnIndex("user_name");
                int columnIndex8 = cursor.getColumnIndex("activation_number");
                int columnIndex9 = cursor.getColumnIndex("activation_type");
                int columnIndex10 = cursor.getColumnIndex("activation_id");
                int columnIndex11 = cursor.getColumnIndex("online_view_url");
                int columnIndex12 = cursor.getColumnIndex("logon_name");
                int columnIndex13 = cursor.getColumnIndex("full_name");
                int columnIndex14 = cursor.getColumnIndex("photo_url");
                int columnIndex15 = cursor.getColumnIndex("account_number");
                int columnIndex16 = cursor.getColumnIndex("user_info");
                while (cursor.moveToNext()) {
                    Service service = new Service();
                    service.serviceId = cursor.getLong(columnIndex);
                    String string = cursor.getString(columnIndex2);
                    Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(idxName)");
                    service.setName(string);
                    service.setDisplayName(cursor.getString(columnIndex3));
                    service.host = cursor.getString(columnIndex4);
                    service.domain = cursor.getString(columnIndex5);
                    service.iconUrl = cursor.getString(columnIndex6);
                    service.title = cursor.getString(columnIndex7);
                    service.subtitle = cursor.getString(columnIndex8);
                    // Only activation_type 1 means RegisteredUser; 0 or any other value gives
                    // DeviceAccount.
                    service.type = cursor.getInt(columnIndex9) == 1 ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
                    String string2 = cursor.getString(columnIndex10);
                    Intrinsics.checkNotNullExpressionValue(string2, "cursor.getString(idxActivationId)");
                    service.setActivationId(string2);
                    service.deviceId = cursor.getString(columnIndex11);
                    // The url (kept there by updateUrl) and the opted-out and offline flags come
                    // from shared preferences, keyed by service name.
                    service.url = context.getSharedPreferences("services", 0).getString(service.getName() + "_url", null);
                    service.setOptedOut(context.getSharedPreferences("services", 0).getBoolean(service.getName() + "_optout", false));
                    service.setOffline(context.getSharedPreferences("services", 0).getBoolean(service.getName() + "_offline", false));
                    service.altName = cursor.getString(columnIndex12);
                    service.label = cursor.getString(columnIndex13);
                    service.userInfo = new UserInfo(cursor.getString(columnIndex16));
                    service.category = cursor.getString(columnIndex14);
                    try {
                        // account_number is read as a long. If that read throws, the error is
                        // logged and timestamp becomes -1 rather than aborting the load.
                        service.timestamp = cursor.getLong(columnIndex15);
                    } catch (Exception e) {
                        Timber.Forest.d(e);
                        service.timestamp = -1;
                    }
                    // In app mode every service is active; otherwise only the one whose name
                    // matches generalInfo.serviceName, ignoring case.
                    if (this.appConfiguration.appMode.enabled || StringsKt.equals(this.generalInfo.serviceName, service.getName(), true)) {
                        active = true;
                    } else {
                        active = false;
                    }
                    service.active = active;
                    // A duplicate name replaces the earlier row's Service, so the map holds one
                    // entry per name.
                    hashMap.put(service.getName(), service);
                }
            } catch (Throwable th) {
                // The cursor is closed on both the failing and the normal path, and any error is
                // rethrown.
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            CloseableKt.closeFinally(cursor, null);
        }
        updateServicesKey();
    }

    public final void updateServicesKey() {
        // Joins names with ", " and no prefix or suffix; limit -1 means no truncation, so "..." is
        // never appended. Two services a and b give "a, b" or "b, a".
        this.servicesKey = CollectionsKt.joinToString(getAllServices(), ", ", "", "", -1, "...", ServiceKeySelector.INSTANCE);
    }

    public final List<Service> getAllServices() {
        // Returns a fresh copy, so callers may change the list without touching servicesMap.
        return new ArrayList<>(this.servicesMap.values());
    }

    public final Service getDefaultService() {
        if (this.servicesMap.size() == 0) {
            return null;
        }
        if (this.appConfiguration.appMode.enabled) {
            Collection<Service> values = this.servicesMap.values();
            Intrinsics.checkNotNullExpressionValue(values, "servicesMap.values");
            // In app mode the default is whichever service the HashMap yields first, not a fixed
            // one.
            return CollectionsKt.first(values);
        }
        // This lookup is an exact, case-sensitive key match, unlike the case-insensitive active
        // check, and gives null when no name matches.
        return getService(this.generalInfo.serviceName);
    }

    public final List<Service> getEnabledServices() {
        Iterable services = getAllServices();
        Collection arrayList = new ArrayList();
        Iterator it = services.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((Service) next).enabled) {
                arrayList.add(next);
            }
        }
        return (List) arrayList;
    }

    public final Service getLatestService() {
        Service service = null;
        for (Service next : getAllServices()) {
            // Keeps the highest serviceId: with ids 2, 7 and 5 the result is 7. The strict
            // comparison keeps the first one seen on ties, and an empty map gives null.
            if (service == null || service.serviceId < next.serviceId) {
                service = next;
            }
        }
        return service;
    }

    public final Service getPreferredService() {
        // With search enabled the first enabled service wins, or null if none is enabled;
        // otherwise the default rules apply.
        if (PressReaderApp.getInstance().getSearch().isEnabled()) {
            return CollectionsKt.firstOrNull(getEnabledServices());
        }
        return getDefaultService();
    }

    public final Service getService(Long id) {
        if (id == null) {
            return null;
        }
        // Linear scan over values, since the map is keyed by name, not id.
        for (Service service : this.servicesMap.values()) {
            if (id.longValue() == service.serviceId) {
                return service;
            }
        }
        return null;
    }

    public final Service getService(String key) {
        return this.servicesMap.get(key);
    }

    public final Service getServiceOrDefault(String key) {
        Service serviceByKey = getService(key);
        // Falls back to getDefaultService when no service has that name, and that fallback may
        // itself be null.
        return serviceByKey == null ? getDefaultService() : serviceByKey;
    }

    public final boolean hasUnactivatedService() {
        for (Service next : getAllServices()) {
            // A service counts as unactivated when it is a registered user account whose enabled
            // flag is false.
            if (next.isRegisteredUser() && !next.enabled) {
                return true;
            }
        }
        return false;
    }

    public final void removeService(String key, boolean flag) {
        // The map entry, servicesKey and the _url and _optout preferences are cleared even when no
        // service has that key. The remaining steps run only for a found service.
        Service service = this.servicesMap.get(key);
        this.servicesMap.remove(key);
        updateServicesKey();
        this.context.getSharedPreferences("services", 0).edit().remove(key + "_url").remove(key + "_optout").apply();
        if (service != null) {
            SQLiteDatabase database = PressReaderApp.getInstance().dataStore.openDatabase();
            if (database != null) {
                try {
                    // The row is matched by ROWID against serviceId; a failed delete is logged and
                    // removal continues.
                    database.delete("services", "ROWID=?", new String[]{String.valueOf(service.serviceId)});
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            app.subscriptions.SubscriptionRepository.store.deleteByService(service);
            this.subscriptionsCache.remove(service);
            this.selectedService = service;
            // Subscriptions and cache entries are dropped before the ServiceFlag event is posted,
            // so handlers run after those removals.
            EventBus.INSTANCE.post(new ServiceFlag(service, flag));
        }
    }
}
