// Stands in for com.twitter.sdk.android.core.models.TweetEntities (Twitter Kit).
package com.twitter.sdk.android.core.models;

import java.util.List;

public class TweetEntities {
    public final List<MediaEntity> media;

    public TweetEntities(List<MediaEntity> media) {
        this.media = media;
    }
}
