/*
 * Shared Callable tasks chosen by an integer type. Type 0 fetches the subscription status for the
 * router's default service. Any other type reads the cached home feed from app-private files into
 * one JSON object. SplashViewModel.loadCachedFeed runs cacheFileLoader off the main thread through
 * Single.fromCallable, so any exception thrown here goes to that Single as an error.
 */
package app.params;

import android.content.Context;

import app.api.SubscriptionStatus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.PressReaderApp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.io.FileIO;

// The type selects which of the shared loading tasks runs.
public final class CacheLoader implements Callable {
    public static final CacheLoader cacheFileLoader;
    public static final CacheLoader serviceConfigLoader;
    public final int type;

    static {
        serviceConfigLoader = new CacheLoader(0);
        cacheFileLoader = new CacheLoader(1);
    }

    public CacheLoader(int i) {
        this.type = i;
    }

    @Override
    public final Object call() throws IOException {
        int i = this.type;
        switch (i) {
            case 0:
                return SubscriptionStatus.loadSubscriptionStatus(PressReaderApp.getInstance().getRouter().getDefaultService());
            default:
                Context context = PressReaderApp.getInstance().applicationContext;
                // The home feed file is required: if it is absent, openFileInput throws
                // FileNotFoundException, which is an IOException, and call fails.
                StringBuilder readStream = FileIO.readStream(context.openFileInput("homefeed_cache"));
                File fileStreamPath = context.getFileStreamPath("related_stories_cache");
                // The related stories file is optional, and a missing file leaves the path null so
                // it is never opened.
                if (!(fileStreamPath != null && fileStreamPath.exists())) {
                    fileStreamPath = null;
                }
                StringBuilder readStream2 = fileStreamPath != null ? FileIO.readStream(context.openFileInput("related_stories_cache")) : null;
                JsonObject jsonObject = new JsonObject();
                // Both file contents must be JSON arrays, otherwise getAsJsonArray throws. With no
                // related file the result is {"items": [...], "relatedStories": []}.
                jsonObject.add("items", new JsonParser().parse(readStream.toString()).getAsJsonArray());
                if (readStream2 != null) {
                    jsonObject.add("relatedStories", new JsonParser().parse(readStream2.toString()).getAsJsonArray());
                } else {
                    jsonObject.add("relatedStories", new JsonArray());
                }
                return jsonObject;
        }
    }
}
