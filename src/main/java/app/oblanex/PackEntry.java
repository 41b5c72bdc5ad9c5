/*
 * Bundles a pack's version code and slice count with its PackInfo metadata, all fixed at
 * construction.
 */
package app.oblanex;

public final class PackEntry {
    public final PackInfo metadata;
    public final int sliceCount;
    public final int versionCode;

    public PackEntry(int i, int i2, PackInfo packInfo) {
        this.versionCode = i;
        this.sliceCount = i2;
        this.metadata = packInfo;
    }
}
