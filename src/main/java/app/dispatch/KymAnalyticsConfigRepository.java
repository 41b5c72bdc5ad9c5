/*
 * Supplies the analytics config, reusing an in-memory copy while it is under thirty minutes old
 * and otherwise building a Single that fetches on the IO scheduler. The constructor restores JSON
 * stored under "config" in shared preferences, caching it and pushing its read threshold into the
 * app's reading settings.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks.LoadTask;

import wrappers.ObserverWrapper;

import app.settings2.AppConfig;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

public final class KymAnalyticsConfigRepository {
    public final ObserverWrapper scheduler;
    public final AppConfig configSource;
    public final SharedPreferences preferences;
    public final JsonAdapter<KymAnalyticsConfig> configAdapter;
    public KymAnalyticsConfig cachedConfig;
    public final long cacheTtlMillis;

    public KymAnalyticsConfigRepository(Context context, ObserverWrapper scheduler, AppConfig appConfig) {
         this.scheduler = scheduler;
         configSource = appConfig;
        // 1,800,000 ms is 30 minutes.
        this.cacheTtlMillis = 1800000L;
        this.preferences = context.getSharedPreferences("KymAnalyticsConfig", 0);
        this.configAdapter = (new Moshi.Builder()).add(new KotlinJsonAdapterFactory()).build().adapter(KymAnalyticsConfig.class);
        // Restore runs only at construction; a parse failure is logged and leaves cachedConfig
        // null.
        if (preferences.contains("config")) {
            try {
                String payload = preferences.getString("config", null);
                if (payload != null) {
                    KymAnalyticsConfig config = (KymAnalyticsConfig) this.configAdapter.fromJson(payload);
                    if (config != null) {
                        // The threshold is copied only for a non-null parse, but cachedConfig is
                        // assigned either way, so a stored JSON null leaves it null.
                        appConfig.readingSettings.pageviewImpressionThreshold = config.readTrackThreshold;
                    }
                    this.cachedConfig = config;
                }
            } catch (Exception throwable) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("KymAnalyticsConfigRepository");
                logger.d(throwable);
            }

        }
    }

    public final Single<KymAnalyticsConfig> load() {
        if (cachedConfig != null) {
            KymAnalyticsConfig cached = cachedConfig;

            // Example: loadedAt 1,000,000 at now 2,000,000 is newer than 200,000 and reused; at
            // now 2,900,000 the cutoff is 1,100,000, so a fetch starts.
            if (cached.loadedAt > System.currentTimeMillis() - cacheTtlMillis) {
                return Single.just(cached);
            }
        }

        // fromCallable is lazy, so no work runs until the Single is subscribed.
        return Single.fromCallable(new LoadTask(scheduler, 1))
                .subscribeOn(Schedulers.io())
                .map(new EventDispatcher(this, 0))
                .onErrorReturn(new com.appboy.ui.inappmessage.a_2(cachedConfig, 0));
    }
}
