// Stands in for com.twitter.sdk.android.core.models.VideoInfo (Twitter Kit).
package com.twitter.sdk.android.core.models;

import java.util.List;

public class VideoInfo {
    public final List<Variant> variants;

    /**
     * Keeps null; Twitter Kit substitutes an empty list.
     */
    public VideoInfo(List<Variant> variants) {
        this.variants = variants;
    }

    public static class Variant {
        public final String contentType;

        public Variant(String contentType) {
            this.contentType = contentType;
        }
    }
}
