// Stands in for com.twitter.sdk.android.core.Twitter (Twitter Kit, not served on Maven Central): keeps its set-up and logs to logcat.
package com.twitter.sdk.android.core;

import android.util.Log;

import com.twitter.sdk.android.core.internal.ActivityLifecycleManager;

public class Twitter {
    public static Twitter instance;

    private static final Logger LOGGER = new Logger() {
        @Override
        public void d(String tag, String text) {
            Log.d(tag, text);
        }

        @Override
        public void e(String tag, String text, Throwable throwable) {
            Log.e(tag, text, throwable);
        }
    };

    private final ActivityLifecycleManager lifecycleManager;

    public Twitter(TwitterConfig config) {
        this.lifecycleManager = new ActivityLifecycleManager(config.context);
    }

    /** The set-up instance; throws IllegalStateException while Twitter is not set up. */
    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public ActivityLifecycleManager getActivityLifecycleManager() {
        return lifecycleManager;
    }
}
