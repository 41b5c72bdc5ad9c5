package com.appboy;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.authorization.ui.ProviderStore;
import homefeed.CachedSource;

/**
 * Background calls of the app that the shrinker gathered in one class; kind picks what is called
 * for the target.
 */
public final class i_2 implements Callable {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 1:
                // The device's service, registered first when it is not yet.
                return ((ProviderStore) target).deviceAuthorizationManager.getDefaultService();
            case 4: {
                // Offline, the articles that CachedSource.saveArticles stored for its collection,
                // as the page array they came in.
                CachedSource source = (CachedSource) target;
                JsonArray articles = new JsonArray();
                try (Cursor cursor = source.database.databaseHelper.openDatabase().query("articles",
                        new String[] {"article_json"}, "collection_id=?", new String[] {source.collectionId},
                        null, null, null)) {
                    while (cursor.moveToNext()) {
                        articles.add(JsonParser.parseString(cursor.getString(0)));
                    }
                }
                return articles;
            }
            case 5:
                // Searching offline finds nothing, and that is the search's end (hasMore()).
                ((homefeed.SearchSource) target).hasMoreData = true;
                return Collections.emptyList();
            default:
                throw new IllegalStateException("no call of kind " + kind);
        }
    }
}
