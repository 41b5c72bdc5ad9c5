package app.catalog;

/**
 * serviceId starts at -1, meaning no service is set yet.
 */
public abstract class CachedEntry {
    public long serviceId = -1;
}
