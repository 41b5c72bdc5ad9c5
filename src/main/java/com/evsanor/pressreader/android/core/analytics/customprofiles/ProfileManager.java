/*
 * Supplies analytics profiles and trackers, backed by two in-memory LRU caches and two persistent
 * caches that share one SharedPreferences file named AnalyticProfiles. loadProfile returns a
 * tracker for a profile id at a minimum version, using a cached copy when it is new enough and
 * otherwise making a REST request. loadIssueProfiles returns an issue's profile list from the
 * persistent cache or from a REST request. Profile ids and issue keys of the form year/datePart
 * are stored side by side in that one file.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.g_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.catalog.ActionCallback;
import app.catalog.ResponseMapper;
import app.events.MultiConsumer;
import app.issue2.Issue;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;
import androidx.collection.LruCache;
import timber.log.Timber;

public final class ProfileManager {

    public final MemoryCache<String, ProfileTracker> memoryProfiles = new MemoryCache<>();
    public final PersistentCache<String, AnalyticProfile> profilesCache;
    public final PersistentCache<String, List<AnalyticProfile>> issuesCache;
    public final MemoryCache<String, List<ProfileTracker>> memoryIssues = new MemoryCache<>();

    /**
     * The list type token lets Gson rebuild an ArrayList of AnalyticProfile for issue entries,
     * while single profiles use the class directly.
     */
    public ProfileManager(Context context) {
        Type type = new TypeToken<ArrayList<AnalyticProfile>>() {
        }.getType();

        issuesCache = new PersistentCache<>(context, type);
        profilesCache = new PersistentCache<>(context, AnalyticProfile.class);
    }

    public final Single<ProfileTracker> loadProfile(String pid, long version, Cache<String, AnalyticProfile> persistentCache) {
        ProfileTracker profile = memoryProfiles.get(pid);
        // A cached tracker is reused only if its profile version is at least the requested one.
        // For example, cached version 3 serves a request for 2 but not one for 4.
        if (profile != null && profile.profile.version >= version) {
            return Single.just(profile);
        }
        AnalyticProfile persistProfile = persistentCache.get(pid);
        Single reactive;
        // The persisted profile is held to the same version rule before any network call is made.
        if (persistProfile != null && persistProfile.version >= version) {
            reactive = Single.just(persistProfile);
        } else {
            Service service = g_2.a();
            // The profile id is URL-encoded into the path v1/analyticprofiles/{pid}/app.
            String url = "v1/analyticprofiles/" + URLEncoder.encode(pid) + "/" + "app";
            Single single = new RestRequest(service, url).execute();
            // The response is parsed into a profile and, on success, passed to an ActionCallback
            // that holds the cache and the pid.
            reactive = new SingleDoOnSuccess<>(new SingleMap<>(single, ResponseMapper.parseProfile),
                    new ActionCallback(persistentCache, pid, 2));
            // A stale persisted profile is kept as a fallback: if the request fails, the older
            // version is emitted instead of an error.
            if (persistProfile != null) {
                reactive = reactive.onErrorReturnItem(persistProfile);
            }
        }
        // Whichever source supplied the profile, it is wrapped into a tracker by
        // CatalogMapper.CREATE_TRACKER.
        return new SingleMap<>(reactive, CatalogMapper.CREATE_TRACKER);
    }

    public final Single<List<AnalyticProfile>> loadIssueProfiles(Issue issue) {
        // Issue lists are cached under issue.getYear(), a slash, and issue.getDatePart().
        String key = issue.getYear() + "/" + issue.getDatePart();
        List<AnalyticProfile> profiles = issuesCache.get(key);
        // A cached list is returned whatever its age, because no version check applies to issues.
        if (profiles != null) {
            return Single.just(profiles);
        }

        Service service = g_2.a();
        String cid = issue.getYear();
        Date date = issue.getDate();

        // The date goes into the URL as eight digits for year, month and day, formatted with the
        // US locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String url = "v1/analyticprofiles/issues/" + URLEncoder.encode(cid) + "/" + dateFormat.format(date);
        Single request = new RestRequest(service, url).execute();
        // A successful response is parsed into a profile list and handed to a MultiConsumer with
        // this manager and the key. Profiles are always null at this point, so any failure yields
        // an empty list and the returned Single does not emit an error.
        Single responce = new SingleDoOnSuccess<>(new SingleMap<>(request, ReadIssuesMapper.PARSE_ACCOUNTS),
                new MultiConsumer(this, key, 1));
        if (profiles != null) {
            responce = responce.onErrorReturnItem(profiles);
        } else {
            responce = responce.onErrorReturnItem(new ArrayList<>());
        }
        return responce;
    }

    public interface Cache<K, V> {
        void put(K key, V value);

        V get(K key);
    }

    /**
     * Two-level cache: a 50-entry LruCache in front of JSON strings stored in SharedPreferences
     * under the key itself.
     */
    public static final class PersistentCache<K extends String, V> implements Cache<K, V> {

        public final Context context;
        public final LruCache<K, V> cache = new LruCache<>(50);
        public final Type type;

        public PersistentCache(Context context, Type type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public final V get(K key) {
            V value = cache.get(key);
            // On a memory miss, the stored JSON is parsed with the cache's type. A missing or
            // blank string, or a parse failure, returns null, and only a successful read is put
            // back into memory.
            if (value == null) {
                String json = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
                        .getString(key, null);

                if (!TextUtils.isEmpty(json)) {
                    try {
                        value = new Gson().fromJson(json, type);
                    } catch (Exception e) {
                        value = null;
                        Timber.Forest.tag("Analytic");
                        Timber.Forest.w(e);
                    }
                } else {
                    value = null;
                }

                if (value != null) {
                    cache.put(key, value);
                }
            }
            return value;
        }

        @Override
        public final void put(K key, V value) {
            // Memory is updated at once, while apply writes the preference to disk asynchronously.
            cache.put(key, value);

            String json = new Gson().toJson(value);

            context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, json).apply();
        }
    }

    /**
     * Memory-only cache holding at most 50 entries, evicting the least recently used one first.
     */
    public static final class MemoryCache<K, V> implements Cache<K, V> {
        public LruCache<K, V> lruCache = new LruCache<>(50);

        @Override
        public final V get(K key) {
            return lruCache.get(key);
        }

        @Override
        public final void put(K key, V value) {
            lruCache.put(key, value);
        }
    }
}
