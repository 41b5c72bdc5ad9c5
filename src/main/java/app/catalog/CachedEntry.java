package app.catalog;

/**
 * lastSyncTime starts at -1, meaning never synced.
 */
public abstract class CachedEntry {
    public long lastSyncTime = -1;
}
