package app.monitor;

/**
 * A news monitor opened from a home feed section of type 7: its numeric id and its title.
 * MonitorFeed requests its articles by monitorId and names its feed by monitorKey; callers only
 * ever have the one id, so both hold it.
 */
public final class Monitor {
    public final long monitorId;
    public final long monitorKey;
    public final String title;

    public Monitor(long monitorId, String title) {
        this.monitorId = monitorId;
        this.monitorKey = monitorId;
        this.title = title;
    }
}
