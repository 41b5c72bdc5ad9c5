// Stands in for com.twitter.sdk.android.core.models.MediaEntity (Twitter Kit).
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public final String type;
    public final VideoInfo videoInfo;

    public MediaEntity(String type, VideoInfo videoInfo) {
        this.type = type;
        this.videoInfo = videoInfo;
    }
}
