// Stands in for datatransport's event store settings (EventStoreConfig, package-private) as the lambdas merged into app classes read them (obfuscated names kept).
package r5;

public final class e {
    /** The settings a store is made with: 10 MiB of storage, batches of 200 events. */
    public static final e a = new e(10485760L, 200);

    /** The most bytes the store may hold. */
    public final long b;
    private final int loadBatchSize;

    public e(long b, int loadBatchSize) {
        this.b = b;
        this.loadBatchSize = loadBatchSize;
    }

    /** How many events one batch loads at most. */
    public int c() {
        return loadBatchSize;
    }
}
