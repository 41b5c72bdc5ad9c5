// Stands in for com.twitter.sdk.android.core.models.User (Twitter Kit).
package com.twitter.sdk.android.core.models;

public class User {
    public final String screenName;

    public User(String screenName) {
        this.screenName = screenName;
    }
}
