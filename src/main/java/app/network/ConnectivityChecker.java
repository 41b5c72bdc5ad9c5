package app.network;

import android.net.ConnectivityManager;

/** The system connectivity service a network client asks for the active network before a call. */
public final class ConnectivityChecker {
    public final ConnectivityManager manager;

    public ConnectivityChecker(ConnectivityManager manager) {
        this.manager = manager;
    }
}
