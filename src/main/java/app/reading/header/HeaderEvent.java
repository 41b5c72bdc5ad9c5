/*
 * Marker type for header events; its one shown variant wraps a SimilarSource.
 */
package app.reading.header;

import homefeed.SimilarSource;

public interface HeaderEvent {
    public static final class SourceHolder implements HeaderEvent {
        public final SimilarSource source;

        public SourceHolder(SimilarSource similarSource) {
            this.source = similarSource;
        }
    }
}
