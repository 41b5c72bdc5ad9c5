package app.di3;

/**
 * The time of the last library sync, -1 when none is recorded.
 */
public final class SyncSettings {
    public long lastSync = -1L;

    public final void updateLastSync(long time) {
        this.lastSync = time;
    }
}
