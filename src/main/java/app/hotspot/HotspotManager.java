/*
 * Keeps the current and previous zone in volatile fields, because fetches run on an io thread
 * while observers and the handler use the main thread. Message 1 on the main-looper handler calls
 * fetchZones, and the work is done in fetchHotspotStatus. That method sends the connected BSSID
 * and any nearby access points that pass the Bloom filter, then swaps in the parsed zone and
 * publishes a (zone, changed) pair. observe both subscribes callers and decides whether to re-emit
 * the cached zone or schedule a reload. With no observers, the manager can instead post or cancel
 * a system notification, rate-limited through the Hotspot preferences.
 */
package app.hotspot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;


import accounts.DeferredAction;
import accounts.RunnableDispatcher;

import app.api.ServiceRequest;
import app.api.SignalHolder;
import app.oblanex.AssetPackUtils;
import app.authorization.ui.DialogClickListener;
import app.callbacks.CancelDispatcher;
import app.callbacks.DialogButtonListener;
import app.connection.Holder;
import app.connection.MultiSortComparator;
import app.connection.NetworkUtils;
import app.connection.ServiceReachability;
import app.connection.UserNotification;
import app.display.AppUtils;
import app.display.ArticleListHolder;
import app.filter.ArticleListData;
import app.mirovik.Mirovik;
import app.mirovik.MirovikInfo;
import app.presenter.ActivityCallback;
import events.RequestTransformers;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.dates.DateFormats;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;
import dagger.Lazy;

/**
 * Tracks the mirovik for the current Wi-Fi network, refreshes it from the service on a timer
 * through message 1 on the main-thread handler, and publishes (zone, changed) pairs to its
 * observers.
 */
public final class HotspotManager {
    public final Context context;
    /**
     * Both start as empty Mirovik objects and are never set to null here, so equals and
     * sponsorship comparisons on them need no null checks.
     */
    public volatile Mirovik currentZone;
    /**
     * Set from the call-interval response element. It is the delay before the next reload and the
     * longest age at which observe still re-emits the cached zone. It is 0 until the first
     * response sets it.
     */
    public volatile int callIntervalMs;
    /**
     * Set at the start of every fetchHotspotStatus, before the request is sent, so a failed
     * request still counts as a recent scan in observe.
     */
    public volatile long lastScanTime;
    public final UserNotification notifier;
    /**
     * Written only by HotspotStartListener from the mirovik-enabled attribute, so it stays false
     * until a status response has been parsed.
     */
    public volatile boolean mirovikEnabled;
    public volatile Mirovik previousZone;
    public final SharedPreferences prefs;
    /**
     * When null, no scan results are checked and only the connected BSSID is sent. Nothing in this
     * class assigns it except the constructor branch gated by mirovikEnabled.
     */
    public ArticleListHolder wifiFilter;
    public final ServiceReachability serviceSource;
    public final AppConfig settings;
    public final Lazy<ServiceWatcher> configProvider;
    public final ReaderSettings prefsFactory;
    public String lastNetworkId;
    /**
     * Stops fetchZones from starting a second fetch while one is running. disposeIfUnobserved
     * clears it once the last observer has gone.
     */
    public volatile boolean fetchInProgress;
    /**
     * Id of the zone most recently notified about. It is loaded from HS.NOTIF.LAST and compared in
     * shouldShowNotification when NOTIFICATION_SHOW_ON_SWITCH is on.
     */
    public String lastNotifiedZone;
    /**
     * Runnable stored by requestLocationPermission and run once by runPendingAction.
     */
    public Runnable pendingAction;
    /**
     * A PublishSubject does not replay, so a new subscriber sees nothing until the next onNext;
     * observe therefore pushes the cached zone itself when it is still fresh.
     */
    public final PublishSubject<Pair<Mirovik, Boolean>> zoneSubject;
    public CompositeDisposable disposables;
    public final Handler handler;

    public HotspotManager(final Context context, final ServiceReachability serviceSource, final AppConfig settings, final ReaderSettings prefsFactory, final UserNotification notifier, final Lazy<ServiceWatcher> configProvider) {
        this.currentZone = new Mirovik();
        this.previousZone = new Mirovik();
        // Bound to the main looper, so message 1 is handled on the main thread. It fetches only
        // while someone observes zoneSubject, so reloads stop quietly once every subscriber has
        // gone.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(final Message message) {
                if (message.what == 1) {
                    final String longMessage = new StringBuilder("RELOAD hasObservers: ").append(HotspotManager.this.zoneSubject.hasObservers()).toString();
                    final Timber.Forest instance = Timber.Forest;
                    instance.tag("MIROVIK");
                    instance.d(longMessage);
                    if (HotspotManager.this.zoneSubject.hasObservers()) {
                        HotspotManager.this.fetchZones();
                    }
                }
                super.handleMessage(message);
            }
        };
        this.context = context;
        this.serviceSource = serviceSource;
        this.settings = settings;
        this.configProvider = configProvider;
        this.prefsFactory = prefsFactory;
        this.notifier = notifier;
        this.prefs = prefsFactory.getNamedPreferences("Hotspot");
        this.lastNotifiedZone = this.prefs.getString("HS.NOTIF.LAST", null);
        this.prefs.getString("HS.WELCOME.LAST", null);
        this.zoneSubject = PublishSubject.create();
        this.disposables = new CompositeDisposable();
        // When the hotspot feature flag is off, there is no initial reload, no reachability
        // subscription and no connectivity observer; observe then just re-emits the current zone.
        if (this.isHotspotDisabled()) {
            return;
        }
        // mirovikEnabled is still false at this point, since only the status parser sets it, so
        // the filter is not created here.
        if (this.mirovikEnabled) {
            this.wifiFilter = new ArticleListHolder(8);
        }
        // The setting defaults to true, so unless it is turned off, HS.WELCOME.LAST is cleared on
        // every construction.
        if (configProvider.get().getBooleanSetting("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
            this.prefs.edit().remove("HS.WELCOME.LAST").apply();
        }
        this.handler.removeMessages(1);
        // Queues an immediate reload. It does nothing unless an observer has subscribed by the
        // time the main looper handles it.
        this.handler.sendEmptyMessage(1);
        if (this.mirovikEnabled) {
            this.isLocationOptedOut();
        }
        // Each reachability update calls scheduleReload through HotspotRefreshConsumer. The
        // subscription is held in disposables, so disposeIfUnobserved cancels it.
        this.disposables.add(serviceSource.subscribe2(new HotspotRefreshConsumer(this)));
        NetworkUtils.observeConnectivity(new ActivityCallback(this, 9));
    }

    public final boolean isHotspotDisabled() {
        return !this.settings.featureFlags.hotspotsEnabled;
    }

    /**
     * Runs HotspotCallable type 0 on the io scheduler and applies the transformer keyed by service
     * id, endpoint name and the given string.
     */
    public final Single<MirovikInfo> fetchZoneInfo(final Service service, final String s) {
        return Single.fromCallable(new HotspotCallable(service, 0)).subscribeOn(Schedulers.io()).compose(RequestTransformers.forEndpoint(service.serviceId + "/get-mirovik-info/" + s));
    }

    public final void fetchZones() {
        // A fetch needs no fetch already in progress, the feature enabled, and a reachable
        // service; otherwise the call returns at once.
        if (!this.fetchInProgress && !this.isHotspotDisabled() && this.serviceSource.getBestService() != null) {
            this.fetchInProgress = true;
            final CompositeDisposable disposables = this.disposables;
            final DeferredAction action = new DeferredAction(this, 2);
            final Completable completable = Completable.fromAction(action).subscribeOn(Schedulers.io());
            // onErrorComplete turns a failure of the deferred action into completion, so the
            // RunnableDispatcher callback runs after both success and error.
            final Completable safeCompletable = completable.onErrorComplete();
            final RunnableDispatcher onComplete = new RunnableDispatcher(this, 2);
            final CallbackCompletableObserver observer = new CallbackCompletableObserver(onComplete);
            safeCompletable.subscribe(observer);
            // Adding the observer to disposables lets disposeIfUnobserved cancel an in-flight
            // fetch.
            disposables.add(observer);
        }
    }

    public final void fetchHotspotStatus() {
        // The holder starts with the current zone. If the response has no account-status element,
        // holder.value stays the same object, equals matches, and nothing is published.
        final Holder holder = new Holder<>(this.currentZone);
        final Service bestService = this.serviceSource.getBestService();
        this.lastNetworkId = NetworkUtils.getCurrentSsid();
        this.lastScanTime = System.currentTimeMillis();
        final StringBuilder sb = new StringBuilder();
        // Any failure reading the connection info is logged and treated as an empty BSSID, so the
        // request is still sent.
        final WifiManager wifiManager = (WifiManager) NetworkUtils.appContext.getApplicationContext().getSystemService("wifi");
        String bssid;
        try {
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                bssid = connectionInfo.getBSSID();
            } else {
                bssid = "";
            }
        } catch (Throwable t) {
            Timber.e(t);
            bssid = "";
        }
        sb.append("<CurrentMACAddress>");
        sb.append(NetworkUtils.parseMacAddress(bssid));
        sb.append("</CurrentMACAddress>");
        boolean changed;
        // changed starts true on both branches and becomes false only when the parsed zone equals
        // the current one.
        if (this.wifiFilter != null) {
            final StringBuilder sb2 = new StringBuilder();
            final ArticleListHolder wifiFilter = this.wifiFilter;
            final ArrayList<BigInteger> list = new ArrayList<>(10);
            List scanResults;
            scan: {
                try {
                    final Context appContext = NetworkUtils.appContext;
                    // Without both location permissions, the scan list is left empty and only the
                    // connected BSSID is reported.
                    if (!(appContext != null && AppUtils.isPermissionGranted(appContext, "android.permission.ACCESS_FINE_LOCATION")
                            && AppUtils.isPermissionGranted(appContext, "android.permission.ACCESS_COARSE_LOCATION"))) {
                        scanResults = new ArrayList<>();
                        break scan;
                    }
                    final WifiManager wifiManager2 = (WifiManager) NetworkUtils.appContext.getApplicationContext().getSystemService("wifi");
                    if (wifiManager2 != null) {
                        scanResults = wifiManager2.getScanResults();
                        if (scanResults != null && !scanResults.isEmpty()) {
                            // Scan results are sorted with MultiSortComparator.BY_SIGNAL, so
                            // matched MAC addresses are listed in that order in
                            // HotSpotMACAddresses.
                            Collections.sort(scanResults, MultiSortComparator.BY_SIGNAL);
                            break scan;
                        }
                    }
                } catch (Throwable t) {
                    Timber.e(t);
                }
                scanResults = new ArrayList<>();
            }
            for (final ScanResult scanResult : (List<ScanResult>) scanResults) {
                final BigInteger macAddress = NetworkUtils.parseMacAddress(scanResult.BSSID);
                final ArticleListData data = (ArticleListData) wifiFilter.data;
                boolean matched;
                if (data != null && macAddress != null) {
                    // Bloom filter lookup of the access point's MAC address
                    final byte[] bytes = macAddress.toString().getBytes();
                    // Double hashing: two murmur hashes of the decimal MAC string, the second
                    // seeded with the first, give probe i as hash + i*hash2, reduced modulo
                    // bitCount.
                    final long hash = ArticleListData.hash(AssetPackUtils.murmurHash(bytes, bytes.length, -1756908916));
                    final long hash2 = ArticleListData.hash(AssetPackUtils.murmurHash(bytes, bytes.length, (int) hash));
                    int index = 0;
                    int hits = 0;
                    int hashCount;
                    while (true) {
                        hashCount = data.hashCount;
                        if (index >= hashCount) {
                            break;
                        }
                        // The bit index picks byte bit>>3 and bit bit%8 within it. For example,
                        // bit 19 reads bits[2] with mask 1<<3 = 8.
                        final long bit = ArticleListData.hash((int) (index * hash2 + hash)) % data.bitCount;
                        final byte bits = data.bits[(int) (bit >> 3)];
                        if (((byte) (1 << (int) (bit % 8L)) & bits) != 0) {
                            hits++;
                        }
                        index++;
                    }
                    // A MAC matches only when every probe bit is set. With a hashCount of 0, hits
                    // and hashCount are both 0, so the check passes.
                    matched = hits == hashCount;
                } else {
                    matched = false;
                }
                if (matched) {
                    list.add(macAddress);
                }
            }
            changed = true;
            // Matched addresses are joined as comma-separated decimal values, and the element is
            // left out when none matched.
            for (final BigInteger bigInteger : list) {
                if (sb2.length() != 0) {
                    sb2.append(",");
                }
                sb2.append(bigInteger);
            }
            if (sb2.length() != 0) {
                sb.append("<HotSpotMACAddresses>");
                sb.append(sb2);
                sb.append("</HotSpotMACAddresses>");
            }
        } else {
            changed = true;
        }
        final ServiceRequest serviceRequest = new ServiceRequest("get-hotspot-status", false);
        serviceRequest.extraXml = sb.toString();
        // Both listeners fire while sendDefault parses the response: account-status replaces
        // holder.value and sets mirovikEnabled, and call-interval reschedules the reload.
        serviceRequest.responseElement.getChild("account-status").setStartElementListener(new HotspotStartListener(this, holder));
        serviceRequest.responseElement.getChild("call-interval").setEndTextElementListener(new HotspotEndListener(this, 0));
        try {
            serviceRequest.sendDefault(bestService, null);
            // Comparison uses Mirovik.equals, so an unchanged zone publishes nothing and leaves
            // any notification untouched.
            if (this.currentZone.equals(holder.value)) {
                changed = false;
            }
            if (this.mirovikEnabled) {
                this.isLocationOptedOut();
            }
            // On a change, the old zone moves to previousZone before the new one is installed. The
            // pair is then emitted, carrying changed as true.
            if (changed) {
                SignalHolder.register();
                this.previousZone = this.currentZone;
                this.currentZone = (Mirovik) holder.value;
                this.zoneSubject.onNext(new Pair<>((Mirovik) holder.value, changed));
                // A system notification is considered only when nobody observes zoneSubject. With
                // observers, or when the new zone is not sponsored, any shown notification is
                // cancelled.
                if (!this.zoneSubject.hasObservers()) {
                    if (this.currentZone.isSponsored()) {
                        if (this.shouldShowNotification(this.currentZone.mirovikId)) {
                            final UserNotification notifier = this.notifier;
                            final Context context = this.context;
                            notifier.showNotification(context, context.getString(R.string.app_label), TextUtils.isEmpty(this.currentZone.mirovikMessage) ? this.currentZone.mirovikName : this.currentZone.mirovikMessage);
                            final String mirovikId = this.currentZone.mirovikId;
                            // Storing the time under HS.NOTIF.<id> and the id under HS.NOTIF.LAST
                            // feeds the rate limit in shouldShowNotification and survives
                            // restarts.
                            this.prefs.edit().putLong("HS.NOTIF." + mirovikId, System.currentTimeMillis()).putString("HS.NOTIF.LAST", mirovikId).apply();
                            this.lastNotifiedZone = mirovikId;
                        }
                    } else {
                        this.notifier.cancelNotification(this.context);
                    }
                } else {
                    this.notifier.cancelNotification(this.context);
                }
            }
        } catch (Exception e) {
            // Any exception from sending or parsing is logged, and the zone fields are left as
            // they were.
            Timber.e(e);
        }
    }

    public final boolean isLocationOptedOut() {
        return this.prefsFactory.prefs.getBoolean("HS.LOCFENC.OPTOUT", false);
    }

    /**
     * Shows the current zone's name and message when the hotspot button is tapped.
     */
    public final void popupMessage(final Context context, final android.view.View anchor) {
        final Mirovik zone = this.currentZone;
        new AlertDialog.Builder(context)
                .setTitle(zone.mirovikName)
                .setMessage(zone.mirovikMessage)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    public final void disposeIfUnobserved() {
        try {
            // It locks zoneSubject, the same lock observe holds, so clearing disposables cannot
            // interleave with a new subscription and the refresh subscription it re-adds.
            synchronized (this.zoneSubject) {
                if (!this.zoneSubject.hasObservers()) {
                    this.disposables.clear();
                    this.fetchInProgress = false;
                }
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    public final void scheduleReload() {
        if (this.zoneSubject.hasObservers()) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    public final Disposable observe(final HotspotObserver observer) {
        try {
            synchronized (this.zoneSubject) {
                final boolean hadObservers = this.zoneSubject.hasObservers();
                // Emissions are delivered on the main thread. distinctUntilChanged drops a pair
                // equal to the one this subscriber received just before it.
                final Observable<Pair<Mirovik, Boolean>> observable = this.zoneSubject.observeOn(AndroidSchedulers.mainThread());
                final Disposable subscription = observable.distinctUntilChanged().subscribe(observer);
                // changed here compares sponsorship only, not the whole zone as fetchHotspotStatus
                // does.
                final boolean changed = this.currentZone.sponsorship != this.previousZone.sponsorship;
                if (this.isHotspotDisabled()) {
                    this.zoneSubject.onNext(new Pair<>(this.currentZone, changed));
                } else {
                    // Only when this is the first observer is a reachability subscription added
                    // again, since disposeIfUnobserved may have cleared the earlier one.
                    if (!hadObservers) {
                        this.disposables.add(this.serviceSource.subscribe2(new HotspotRefreshConsumer(this)));
                    }
                    final String lastNetworkId = this.lastNetworkId;
                    final String currentNetworkId = NetworkUtils.getCurrentSsid();
                    final SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
                    // Two missing SSIDs count as the same network. Otherwise the last SSID must be
                    // non-empty and equal to the current one, so going from a known SSID to none
                    // counts as a change.
                    final boolean sameNetwork = TextUtils.isEmpty(lastNetworkId) && TextUtils.isEmpty(currentNetworkId)
                            || !TextUtils.isEmpty(lastNetworkId) && lastNetworkId.equals(currentNetworkId);
                    // Example: the last scan was at T with callIntervalMs 300000. An observer on
                    // the same SSID at T+240 s gets the cached zone at once, while one at T+360 s
                    // waits for a reload 250 ms later.
                    if (sameNetwork && System.currentTimeMillis() - this.lastScanTime <= this.callIntervalMs) {
                        this.zoneSubject.onNext(new Pair<>(this.currentZone, changed));
                        this.notifier.cancelNotification(this.context);
                    } else {
                        this.handler.removeMessages(1);
                        this.handler.sendEmptyMessageDelayed(1, 250L);
                    }
                }
                return subscription;
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
            return io.reactivex.internal.disposables.EmptyDisposable.INSTANCE;
        }
    }

    /**
     * It stores the runnable for runPendingAction, then returns true if it showed the rationale
     * dialog or if AppUtils.requestPermissions returned true. It returns false when fine location
     * is already granted or the request was not made.
     */
    public final boolean requestLocationPermission(final Activity activity, final Runnable runnable) {
        if (runnable != null) {
            this.pendingAction = runnable;
        }
        if (!AppUtils.isPermissionGranted(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            if (AppUtils.shouldShowLocationRationale(activity)) {
                final AlertDialog.Builder builder = new Builder(activity);
                builder.setTitle(R.string.hotspot_enable_gifts);
                builder.setMessage(R.string.hotspot_enable_location_application);
                builder.setPositiveButton(R.string.btn_allow, new DialogButtonListener(activity, 4));
                builder.setNegativeButton(R.string.btn_cancel, new DialogClickListener(this, 4));
                final CancelDispatcher cancelListener = new CancelDispatcher(this, 2);
                builder.setOnCancelListener(cancelListener);
                builder.setCancelable(true);
                builder.show();
                return true;
            }
            if (AppUtils.requestPermissions(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                return true;
            }
        }
        return false;
    }

    public final void runPendingAction() {
        if (this.mirovikEnabled) {
            this.isLocationOptedOut();
        }
        final Runnable pendingAction = this.pendingAction;
        if (pendingAction != null) {
            // The field is cleared before running, so an action that stores a new pending action
            // keeps it, and this one runs only once.
            this.pendingAction = null;
            pendingAction.run();
        }
    }

    public final boolean shouldShowNotification(final String s) {
        final boolean disabled = this.settings.appMode.disabled;
        final boolean empty = TextUtils.isEmpty(s);
        boolean b = false;
        if (!empty && !disabled) {
            final long long1 = this.prefs.getLong("HS.NOTIF." + s, 0L);
            final ServiceWatcher watcher = this.configProvider.get();
            final Map<String, String> values = watcher.settingsSubject.getValue();
            // HOTSPOT_NOTIFICATION_INTERVAL is in hours and defaults to 3, giving 3 * 3600000 =
            // 10800000 ms. DateFormats.parseInt falls back to 3 as well.
            final long interval = (values != null && values.containsKey("HOTSPOT_NOTIFICATION_INTERVAL")
                    ? DateFormats.parseInt(values.get("HOTSPOT_NOTIFICATION_INTERVAL"), 3) : 3) * 3600000L;
            final boolean booleanSetting = this.configProvider.get().getBooleanSetting("NOTIFICATION_SHOW_ON_SWITCH", false);
            final long elapsed = System.currentTimeMillis() - long1;
            // A notification is suppressed only within the interval, unless switching is enabled
            // and this id differs from lastNotifiedZone. For example, with a last notice 2 h ago
            // and a 3 h interval, it is false; it is true for a new zone with switching on. An id
            // never stored reads 0, so it always passes.
            if (elapsed <= interval && (!booleanSetting || s.equals(this.lastNotifiedZone))) {
                b = false;
            } else {
                b = true;
            }
            final Timber.Forest instance = Timber.Forest;
            instance.tag("MIROVIK");
            instance.d(new StringBuilder().append(s).append(" shouldShowNotification ").append(b).append(": ")
                    .append(System.currentTimeMillis() - long1 > interval).append(" || ")
                    .append(booleanSetting && !s.equals(this.lastNotifiedZone)).toString());
        }
        return b;
    }

    /**
     * Subscribers passed to observe receive (zone, changed) pairs through this Consumer type.
     */
    public interface HotspotObserver extends Consumer {}
}
