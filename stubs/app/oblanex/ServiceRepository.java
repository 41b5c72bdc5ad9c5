// Stands in for Play Core's asset pack metadata update (renamed package and name kept) that
// app.oblanex.PackPromoter builds and hands to PackMetadataStore.execute: the store, the pack, its new
// version and timestamp.
package app.oblanex;

public final class ServiceRepository {
    public final PackMetadataStore store;
    public final String packName;
    public final int version;
    public final long timestamp;

    public ServiceRepository(PackMetadataStore store, String packName, int version, long timestamp) {
        this.store = store;
        this.packName = packName;
        this.version = version;
        this.timestamp = timestamp;
    }
}
