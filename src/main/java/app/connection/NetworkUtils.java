/*
 * Static connectivity helpers that read system services through appContext, which must be assigned
 * before any call. isConnected looks up the active network, remembers it in activeNetwork and
 * emits a fresh result into connectedSubject whenever that network's state differs from the last
 * one seen. observeConnectivity delivers that stream on the main thread, and isWifiConnected feeds
 * both getCurrentSsid and isDownloadAllowed.
 */
package app.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.di3.PressReaderApp;
import io.reactivex.internal.functions.Functions;
import accounts.ThrowableHandler;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigInteger;

public final class NetworkUtils
{
    public static Context appContext;
    /**
     * Last active network seen by isConnected, kept only to detect a state change between calls.
     */
    public static NetworkInfo activeNetwork;
    /**
     * When true, isConnected skips the system lookup and returns false.
     */
    public static boolean connectedCached;
    /**
     * Must exist before a state change or broadcast occurs, since both paths call onNext on it.
     */
    public static Subject<Boolean> connectedSubject;
    
    /**
     * Null or empty input, and text that is not valid hex once the colons are removed, give null.
     * A parse failure is logged rather than thrown.
     */
    public static BigInteger parseMacAddress(final String s) {
        BigInteger bigInteger = null;
        if (!TextUtils.isEmpty(s)) {
            String replace;
            // A full address is 17 characters. Shorter ones have each one-digit octet padded, so
            // a:b:c:d:e:f becomes 0a0b0c0d0e0f before parsing.
            if (s.length() != 17) {
                // pad single-digit octets with a leading zero
                final String[] split = s.split(":");
                for (int i = 0; i < split.length; ++i) {
                    final String s2 = split[i];
                    if (s2.length() == 1) {
                        split[i] = "0" + s2;
                    }
                }
                replace = TextUtils.join("", split);
            }
            else {
                replace = s;
            }
            try {
                // For full-length input this strips the colons, so 01:23:45:67:89:ab parses as hex
                // 0123456789ab.
                return new BigInteger(replace.replace(":", ""), 16);
            }
            catch (Throwable t) {
                Logger.log(t);
            }
        }
        return bigInteger;
    }
    
    public static String getCurrentSsid() {
        if (isWifiConnected()) {
            final WifiManager wifiManager = (WifiManager)NetworkUtils.appContext.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                    return connectionInfo.getSSID();
                }
            }
        }
        return null;
    }
    
    /**
     * Returns true only when connectedCached is false and the active network reports CONNECTED. A
     * missing manager, no active network, or a SecurityException all count as UNKNOWN and give
     * false.
     */
    public static boolean isConnected() {
        final boolean connectedCached = NetworkUtils.connectedCached;
        boolean b = true;
        if (!connectedCached) {
            final NetworkInfo.State connected = NetworkInfo.State.CONNECTED;
            final ConnectivityManager connectivityManager = (ConnectivityManager)NetworkUtils.appContext.getSystemService("connectivity");
            int n = 0;
            NetworkInfo.State state;
            if (connectivityManager != null) {
                try {
                    final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        final NetworkInfo activeNetwork = NetworkUtils.activeNetwork;
                        if (activeNetwork != null && activeNetwork.getState() != activeNetworkInfo.getState()) {
                            n = 1;
                        }
                        // activeNetwork is updated before the nested isConnected call, so that
                        // call sees no state change and does not recurse again.
                        NetworkUtils.activeNetwork = activeNetworkInfo;
                        // notify listeners when the active network changed its state
                        if (n != 0) {
                            NetworkUtils.connectedSubject.onNext(isConnected());
                        }
                        state = activeNetworkInfo.getState();
                    }
                    else {
                        state = NetworkInfo.State.UNKNOWN;
                    }
                }
                catch (SecurityException ex) {
                    Logger.log(ex);
                    state = NetworkInfo.State.UNKNOWN;
                }
            }
            else {
                state = NetworkInfo.State.UNKNOWN;
            }
            if (connected != state) {
                b = false;
            }
        }
        else {
            b = false;
        }
        return b;
    }
    
    public static boolean isDownloadAllowed() {
        // True only when the server config's isDataAccessWifi is false, Wi‑Fi is not connected,
        // and isConnected holds.
        return !PressReaderApp.getInstance().getServerConfig().isDataAccessWifi() && !isWifiConnected() && isConnected();
    }
    
    public static boolean isWifiConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)NetworkUtils.appContext.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        try {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network with type code 1 that reports itself connected. Any
            // exception is logged and counted as not connected.
            return activeNetworkInfo != null && activeNetworkInfo.getType() == 1 && activeNetworkInfo.isConnected();
        }
        catch (Throwable t) {
            Logger.log(t);
            return false;
        }
    }
    
    public static Disposable observeConnectivity(final Consumer<? super Boolean> consumer) {
        final ThrowableHandler stdLogHandlerD = ThrowableHandler.defaultLogHandler;
        // Errors go to the default log handler and completion is ignored. The caller owns the
        // returned Disposable and must dispose it to stop receiving values.
        return NetworkUtils.connectedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, stdLogHandlerD, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
