/*
 * Configures analytics at process start: onCreate makes sure an AppInitializer exists, then reads
 * build params from PressReaderApp's appConfiguration. For each non-empty vendor key or enabled
 * flag, it sets up that SDK and adds a matching tracker to the shared analyticsTracker. The
 * Firebase and Google Analytics trackers are added with no condition, the Kym tracker only when
 * Play services report success, and the push topic subscription only for a non-empty channel.
 * AppConfig.init runs last, after every tracker is registered. onConfigurationChanged re-applies
 * locale, analytics context and display metrics on the same configuration object.
 */
package com.evsanor.pressreader.android.app_oem

import spoor.SpoorClient
import android.app.Application
import android.content.res.Configuration
import app.di3.PressReaderApp
import braze.AppboyNavigatorCustom
import app.mapper.ServiceConfigLoader
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.ui.AppboyNavigator
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import app.display.AppUtils
import app.holder.SourceHolder
import app.dispatch.KymAnalyticsConfigRepository
import wrappers.ObserverWrapper
import app.params.TrackerParams
import app.di5.AppInitializer
import app.oblanex.AnalyticsStore
import app.analytics.AnalyticsTracker2
import app.analytics.BrazeTracker
import app.analytics.ReadingAnalytics
import app.analytics.AnalyticsTracker
import app.analytics.GoogleAnalyticsTracker
import app.analytics.CompassTracker
import app.analytics.SpoorAnalyticsListener
import app.ingest.Services
import compass.tracking.CompassTracking
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.discussion.AppConfig
import timber.log.Timber

class App : Application() {
    /**
     * Runs after the framework's own handling in super, so locale, analytics-context and
     * display-metric setup are recomputed on each configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        PressReaderApp.getInstance().appConfiguration.apply {
            applyLocale()
            initAnalyticsContext()
            AppUtils.initDisplayMetrics(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // TrackerParams are built on every onCreate, but they reach AppInitializer only when no
        // instance exists yet; an existing instance keeps the params it was made with.
        val initializerParams = TrackerParams()
        if (AppInitializer.instance == null) {
            AppInitializer.instance = AppInitializer(this, initializerParams)
        }
        val pressReaderApp = PressReaderApp.getInstance()
        val config = PressReaderApp.getInstance().appConfiguration
        // An empty Braze key disables both the lifecycle listener here and the BrazeTracker added
        // further down; the flag is read once so both checks agree.
        val isBrazeAnalyticsEnabled = config.oemBuildParams.brazeApiKey.isNotEmpty()

        if (isBrazeAnalyticsEnabled) {
            registerActivityLifecycleCallbacks(
                AppboyLifecycleCallbackListener(
                    true,
                    true
                )
            )
            AppboyNavigator.setAppboyNavigator(AppboyNavigatorCustom())
        }

        // The Marfeel key is bound to the name technology; an empty key skips page-tracking setup
        // and the CompassTracker entirely.
        config.oemBuildParams.marfeelApiKey.also { technology ->
            if (technology.isNotEmpty()) {
                // require throws IllegalArgumentException, aborting onCreate, when 11 is not in
                // jp.FeedItemParser.PAGE_TECHNOLOGIES.
                require(jp.FeedItemParser.PAGE_TECHNOLOGIES.contains(11)) { "Page technology value should be greater than 100" }
                // Sets up the page tracking SDK with the configured key and page technology 11
                Services.appContext = applicationContext
                val tracking = CompassTracking.instance
                // Setup runs only when isInitialized is false, but the page tracker is still registered
                // below either way.
                if (!tracking.isInitialized) {
                    val trackingConfig = tracking.config
                    trackingConfig.token = technology
                    tracking.config.count = 11
                    val currentConfig = tracking.config
                    val state = currentConfig.createSession()
                    val store = currentConfig.storage
                    // runBlocking holds the calling thread until the block returns, so the stored
                    // value is ready for the comparison just below.
                    val storedValue = runBlocking(block = pb.c_2(store, null))
                    if (storedValue != null) {
                        // The launch runs only when a stored value exists and state.b exceeds it:
                        // with stored 5 and state.b 7 it runs, with stored 7 and state.b 7 it does
                        // not. It is fire-and-forget in the store's scope, and the session
                        // assignment below does not wait for it.
                        if (state.b > storedValue) {
                            store.scope.launch(block = pb.h_2(store, storedValue, null))
                        }
                    }
                    currentConfig.session = state
                }
                pressReaderApp.analyticsTracker.addTracker(
                    CompassTracker(
                        pressReaderApp.router,
                        config
                    )
                )
            }
        }

        if (config.oemBuildParams.enableSpoor) {
            // Locking on the class means concurrent callers create at most one
            // SpoorClient.
            synchronized(SpoorClient::class.java) {
                if (SpoorClient.instance == null) {
                    SpoorClient.instance = SpoorClient()
                }
            }
            val spoorAnalyticsListener =
                SpoorAnalyticsListener(
                    pressReaderApp.applicationContext,
                    pressReaderApp.generalInfo,
                    pressReaderApp.router
                )
            pressReaderApp.analyticsTracker.addTracker(
                spoorAnalyticsListener
            )
        }

        // comScore setup runs only for a non-empty publisher id, and the client is added to the
        // configuration before Analytics.start is called.
        if (config.oemBuildParams.comscorePublisherId.isNotEmpty()) {
            val publisherConfiguration =
                PublisherConfiguration.Builder().publisherId(config.oemBuildParams.comscorePublisherId).build()
            Analytics.getConfiguration().addClient(publisherConfiguration)
            Analytics.getConfiguration().enableImplementationValidationMode()
            Analytics.start(applicationContext)
            pressReaderApp.analyticsTracker.addTracker(
                ReadingAnalytics()
            )
        }

        // An empty Treasure Data key skips this whole block, including the AnalyticsTracker2
        // registration.
        if (config.oemBuildParams.treasureDataApiKey.isNotEmpty()) {
            um.e.o = "exampleapp"
            on.l_2.a()
            val trackerContext = pressReaderApp.applicationContext
            val trackerKey = config.oemBuildParams.treasureDataApiKey
            // Same create-once guard as SpoorClient, so l() below always finds an instance.
            synchronized(um.j_2::class.java) {
                if (um.j_2.v == null) {
                    um.j_2.v = um.j_2(trackerContext, trackerKey)
                }
            }
            // After the guard, the shared instance receives the database and table names from the
            // build params; the same table name is also passed to AnalyticsTracker2 below.
            um.j_2.l().k(config.oemBuildParams.treasureDataDatabaseName)
            um.j_2.l().f = config.oemBuildParams.treasureDataTableName
            um.j_2.l().h()
            um.j_2.l().g()
            um.j_2.l().i = true
            um.j_2.l().j = true
            pressReaderApp.analyticsTracker.addTracker(
                AnalyticsTracker2(
                    pressReaderApp.applicationContext,
                    config.oemBuildParams.treasureDataTableName
                )
            )
        }

        pressReaderApp.apply {
            // The Firebase-backed AnalyticsTracker and the GoogleAnalyticsTracker are added on
            // every onCreate, with no build-param condition.
            analyticsTracker.addTracker(AnalyticsTracker(FirebaseAnalytics.getInstance(this@App), config))
            analyticsTracker.addTracker(
                GoogleAnalyticsTracker(
                    applicationContext, config, notifications, router
                )
            )

            // 0 is the success result of GoogleApiAvailability, so the Kym tracker is registered
            // only when Play services are usable.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@App) == 0) {
                // A single repository instance is handed both to the data service and to the
                // tracker.
                val configRepository = KymAnalyticsConfigRepository(
                    this@App,
                    ObserverWrapper(router),
                    config
                )
                val dataService = KymAnalyticsDataService(
                    configRepository,
                    generalInfo,
                    router,
                    SourceHolder(AnalyticsStore(dataStore))
                )
                analyticsTracker.addTracker(
                    AnalyticsTracker(configRepository, dataService)
                )
            }
            // Uses the flag computed at the top, so Braze tracking is added only alongside its
            // lifecycle listener.
            if (isBrazeAnalyticsEnabled) {
                analyticsTracker.addTracker(
                    BrazeTracker(applicationContext, router, notifications, ServiceConfigLoader(clientConfigRepository),
                        config
                    )
                )
            }

            config.oemBuildParams.publisherPushTopicChannel.also { topic ->
                if (topic.isNotEmpty()) {
                    // Any exception thrown synchronously by getInstance or subscribeToTopic is
                    // logged at debug level and swallowed, so startup continues without the
                    // subscription.
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    } catch (e: Exception) {
                        Timber.Forest.d(e)
                    }
                }
            }
        }

        AppConfig.init()
    }
}
