/*
 * String-keyed LRU cache of at most 10 values, each with its own expiry time in epoch
 * milliseconds. Every read and write locks on the LruCache.
 */
package app.connection;

import java.util.Date;
import androidx.collection.LruCache;

public final class ExpiringCache<T> {

    public final class ExpiringEntry {

        public final long expiresAt;
        public final T value;

        public ExpiringEntry(long expiresAt, T value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }

    }

    public final LruCache<String, ExpiringEntry> cache = new LruCache<>(10);

    public final T get(String hash) {
        T value;
        synchronized (this.cache) {
            ExpiringEntry entry = this.cache.get(hash);
            // A positive expiry time in the past drops the entry
            if (entry != null && entry.expiresAt > 0L && entry.expiresAt < (new Date()).getTime()) {
                this.cache.remove(hash);
                return null;
            }

            value = entry != null ? entry.value : null;
        }

        return value;
    }

    /**
     * Replaces any entry under the same hash and resets its expiry. Past 10 entries, LruCache
     * evicts the least recently used one. A null hash or value throws.
     */
    public final void put(String hash, long expiresAt, T value) {
        synchronized (this.cache) {
            ExpiringEntry oldValue = this.cache.put(hash, new ExpiringEntry(expiresAt, value));
        }
    }

}
