/*
 * Holds analytics settings: a tracking URL, download and read tracking flags, a read threshold,
 * and the time the object was created. equals and hashCode compare all five fields, so two configs
 * with identical settings but created in different milliseconds are unequal.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;

public final class KymAnalyticsConfig {
    public String trackingUrl;
    public boolean downloadTrackEnable;
    public boolean readTrackEnable;
    public int readTrackThreshold;
    public long loadedAt;

    public KymAnalyticsConfig() {
        // loadedAt is stamped at construction; the repository measures cache age from it.
        long now = System.currentTimeMillis();
        this.trackingUrl = "";
        this.downloadTrackEnable = false;
        this.readTrackEnable = false;
        this.readTrackThreshold = 0;
        this.loadedAt = now;
    }

    public final int hashCode() {
        // Follows the usual 31-multiplier chain with booleans counted as 1 or 0; trackingUrl is
        // dereferenced here, so it must be non-null.
        int result = this.trackingUrl.hashCode() * 31;
        result = (result + (this.downloadTrackEnable ? 1 : 0)) * 31;
        result = (result + (this.readTrackEnable ? 1 : 0)) * 31;
        result = android.support.v4.media.b_2.b(this.readTrackThreshold, result, 31);
        return Long.hashCode(this.loadedAt) + result;
    }

    public final String toString() {
        return android.support.v4.media.b_2.f("KymAnalyticsConfig(trackingUrl=").append(this.trackingUrl).append(", downloadTrackEnable=").append(this.downloadTrackEnable).append(", readTrackEnable=").append(this.readTrackEnable).append(", readTrackThreshold=").append(this.readTrackThreshold).append(", loadedAt=").append(this.loadedAt).append(')').toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof KymAnalyticsConfig)) {
            return false;
        } else {
            KymAnalyticsConfig config = (KymAnalyticsConfig)other;
            // Intrinsics.areEqual compares the URLs null-safely.
            if (!Intrinsics.areEqual(this.trackingUrl, config.trackingUrl)) {
                return false;
            } else if (this.downloadTrackEnable != config.downloadTrackEnable) {
                return false;
            } else if (this.readTrackEnable != config.readTrackEnable) {
                return false;
            } else if (this.readTrackThreshold != config.readTrackThreshold) {
                return false;
            } else {
                return this.loadedAt == config.loadedAt;
            }
        }
    }
}
