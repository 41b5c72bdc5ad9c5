package downloads;

/**
 * Bus event telling whether the device is connected; the download service starts or cancels
 * downloads on it.
 */
public final class ConnectivityEvent {
    public final boolean connected;

    public ConnectivityEvent(boolean connected) {
        this.connected = connected;
    }
}
