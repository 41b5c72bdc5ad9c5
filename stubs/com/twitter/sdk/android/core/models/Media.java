// Stands in for com.twitter.sdk.android.core.models.Media (Twitter Kit).
package com.twitter.sdk.android.core.models;

public class Media {
    public final String mediaIdString;

    public Media(String mediaIdString) {
        this.mediaIdString = mediaIdString;
    }
}
