// Stands in for com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit): signs nobody in; each authorize fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public final TwitterCore core;
    public final AuthState state = new AuthState();

    public TwitterAuthClient() {
        this.core = TwitterCore.instance;
    }

    /** There is no Twitter sign-in here: the callback is told at once that authorizing failed. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterAuthException("Authorize failed."));
    }
}
