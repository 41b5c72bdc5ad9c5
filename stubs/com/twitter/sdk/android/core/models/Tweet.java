// Stands in for com.twitter.sdk.android.core.models.Tweet (Twitter Kit).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final TweetEntities entities;
    public final TweetEntities extendedEntities;
    public final User user;

    /**
     * Keeps null entities; Twitter Kit substitutes empty ones.
     */
    public Tweet(TweetEntities entities, TweetEntities extendedEntities, User user) {
        this.entities = entities;
        this.extendedEntities = extendedEntities;
        this.user = user;
    }
}
