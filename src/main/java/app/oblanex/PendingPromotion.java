/*
 * Describes one pending pack promotion: the base request, plus the source version, target version
 * and timestamp that PackPromoter uses to locate both directories.
 */
package app.oblanex;

public final class PendingPromotion extends PackRequest {
    public final int sourceVersion;
    public final int targetVersion;
    public final long timestamp;

    public PendingPromotion(int i, String str, int i2, int i3, long j) {
        super(i, str);
        this.sourceVersion = i2;
        this.targetVersion = i3;
        this.timestamp = j;
    }
}
