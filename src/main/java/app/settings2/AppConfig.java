/*
 * Reads the app's build-time switches, numbers, addresses and keys from Android string, bool and
 * integer resources and gathers them into one AppConfig object made of many small nested settings
 * holders. The constructor does all the work in a fixed order: it stores the context, fills the
 * shared analytics fields on EventBatch, then builds AppBuild and AppMode first, because later
 * flags are derived from them; offline or simplified SDK mode, for example, turns several features
 * off. Several holders are created whole and then get some of their non-final fields filled in a
 * second pass near the end of the constructor. Enums with small factory objects turn raw resource
 * values into typed values and fall back to a default when nothing matches. Static state sits
 * beside the instance: databaseName, the EventBatch fields and ServiceRequest.instantApp.
 */
package app.settings2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;

import app.analytics3.EventBatch;
import app.display.AppUtils;
import app.dates.DateFormats;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import jp.Intrinsics;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.UUID;
import kotlin.text.StringsKt;
import timber.log.Timber;

/**
 * Each field holds one group of resource-derived settings. The constructor fills everything once
 * and nothing here rereads resources afterwards, so a value changed in resources at runtime is not
 * seen until a new AppConfig is built.
 */
public final class AppConfig {
    /**
     * Static accessor for databaseName that adds the unset check in getDatabaseName on top of the
     * raw static field.
     */
    public static final AppDatabaseHolder databaseHolder = new AppDatabaseHolder();
    /**
     * Static and mutable, so it is shared by every AppConfig. Nothing in this class assigns it; it
     * stays null until some caller sets it, and getDatabaseName fails while it is null.
     */
    public static String databaseName;
    /**
     * Used for every resource read in the constructor, by initAnalyticsContext and by applyLocale.
     * It is assigned before initAnalyticsContext runs because that method passes it on to
     * ClientInfoBuilder.
     */
    public final Context context;
    public final String appName;
    public final AppBuild appBuild;
    public final AppMode appMode;
    public final SdkModeOptions sdkModeOptions;
    public final FeatureFlags featureFlags;
    public final NavigationOptions navigationOptions;
    public final CatalogSettings catalogSettings;
    public final SettingsOptions settingsOptions;
    public final AnalyticsSettings analyticsSettings;
    public final AboutInfoSettings aboutInfoSettings;
    public final ReadingSettings readingSettings;
    public final PublicationsHubBannersSettings publicationsHubBanners;
    public final PublicationsSettings publications;
    public final OemBuildParams oemBuildParams;
    public final OnboardingSettings onboardingSettings;
    public final ExperimentSettings experimentSettings;
    public final AdvertisementSettings advertisementSettings;
    /**
     * Wraps the same search_enabled value that is also copied into featureFlags.searchEnabled and
     * general.newspaperSearchEnabled. These are three separate copies, so setting
     * featureFlags.searchEnabled later leaves this Switch and general unchanged.
     */
    public final Switch searchSettings;
    public final GeneralSettings general;
    public final Features features;
    public final NetworkOptions network;
    public final Switch networkSettings;
    public final Switch edgePages;
    public final UrlSettings urls;
    public final LinkSettings links;
    public final DebugSettings debug;
    public final Switch customCatalog;
    public final Switch publisher;
    public final Switch guest;
    public final CollectionSettings collections;
    public final NotificationSettings notifications;
    public final NewspaperSettings newspaperSettings;
    public final String channelIdPrefix;
    public final PurchaseConfig purchaseConfig;
    public final AccountSettings accountSettings;
    public final SignInSettings signInSettings;
    /**
     * Same object as signInSettings, assigned from it in the constructor, so both names point to
     * one instance.
     */
    public final SignInSettings signIn;
    public final BundleSettings bundles;
    public final NewspaperViewSettings newspaperView;
    public final CatalogOptions catalog;
    public final Switch trialConfig;
    public final AccountConfig accountConfig;
    public final Switch purchases;
    public final AuthorizationSettings authorization;
    public final IapConfig iapConfig;
    public final TranslationSettings translation;
    public final PushConfig pushConfig;
    public final Switch deepLinks;
    public final Switch updateChecks;
    public final NavigationSettings navigation;
    /**
     * Alias of featureFlags: the constructor assigns the same instance, not a copy, so a change
     * made through either name is visible through the other.
     */
    public final FeatureFlags config;
    public final ToolbarSettings appConfigMain;
    public final DisplayFlags displayFlags;
    /**
     * Plain copy of the local_store_separate bool resource, also returned by isLocalStoreSeparate.
     */
    public final boolean localStoreSeparate;
    public final UiSettings uiSettings;
    public final AuthenticationSettings authentication;
    public final SubscriptionSettings subscription;
    public final IssueLimits issueLimits;
    public final InstallPrompt installPrompt;
    /**
     * The only non-final instance field of AppConfig. It is still null when the constructor ends,
     * so applyLocale does nothing until a caller assigns a locale and calls applyLocale again.
     */
    public Locale locale;

    /**
     * Holds no state of its own; each call reads the enclosing class's static databaseName afresh,
     * so a later assignment is seen at once.
     */
    public static final class AppDatabaseHolder {
        /**
         * Returns databaseName once it has been set. While it is still null the method never
         * returns normally: after the call to Intrinsics.n it executes throw null, which raises a
         * NullPointerException. Callers must assign AppConfig.databaseName before asking for it.
         */
        public final String getDatabaseName() {
            String dbName = databaseName;
            if (dbName != null) {
                return dbName;
            } else {
                Intrinsics.n("databaseName");
                throw null;
            }
        }
    }

    /**
     * Builds every holder from resources in dependency order: appMode before featureFlags,
     * featureFlags before oemBuildParams (skipLibraryHubPage reads bookmarksEnabled), and
     * oemBuildParams before onboardingSettings (which reads singleTitleMode). Any string resource
     * parsed with Integer.parseInt that is not a decimal integer makes the constructor throw
     * NumberFormatException, so no AppConfig is produced at all.
     */
    public AppConfig(Context context) {
        Intrinsics.f(context, "context");
        this.context = context;

        // Initialize app name
        String appNameRes = context.getString(R.string.app_name);
        Intrinsics.e(appNameRes, "context.getString(R.string.app_name)");
        appName = appNameRes;

        // Runs before any setting is built and needs only the context stored just above. It
        // replaces the static EventBatch fields, so each new AppConfig also starts a new random
        // analytics session id.
        initAnalyticsContext();

        // A status of 0 is ConnectionResult.SUCCESS; any other status, such as missing or outdated
        // Play services, counts as unavailable and later turns off googlePlayEnabled and
        // hotspotMapEnabled. The check is made once, so installing or updating Play services later
        // does not change these flags on this instance.
        boolean isPlayServicesAvailable = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;

        // App build info: Check string properties
        String appId = context.getString(R.string.app_id);
        Intrinsics.e(appId, "context.getString(R.string.app_id)");
        // Both checks are case-sensitive prefix matches on the app_id resource, since ignoreCase
        // is false, so an id that differs only in letter case does not match. firstPartnerBuild
        // later selects the catalog update interval.
        boolean firstPartnerApp = StringsKt.startsWith(appId, "com.evsanor.kioskoymas.android.hc", false);
        boolean secondPartnerApp = StringsKt.startsWith(appId, "uk.co.thetimes.epaper", false);
        appBuild = new AppBuild(firstPartnerApp, secondPartnerApp);

        // App Mode
        boolean smartEdition = context.getResources().getBoolean(R.bool.smart_edition);
        boolean offlineMode = context.getResources().getBoolean(R.bool.offline_mode);
        boolean sdkMode = context.getResources().getBoolean(R.bool.sdk_mode);
        boolean sdkSimplifiedMode = context.getResources().getBoolean(R.bool.sdk_simplified);
        // Read from the package manager at runtime rather than from resources, and also copied
        // into the static ServiceRequest.instantApp, which each later AppConfig overwrites.
        boolean instantApp = context.getPackageManager().isInstantApp();
        app.api.ServiceRequest.instantApp = instantApp;
        // Argument order is smartEdition, instantApp, offlineMode, sdkMode, sdkSimplifiedMode,
        // which differs from the order the values were read in. All five are booleans, so swapping
        // two of them would compile without any warning.
        appMode = new AppMode(smartEdition, instantApp, offlineMode, sdkMode, sdkSimplifiedMode);
        // skipSplash and loginSplashEnabled are set after construction, so they take no part in
        // AppMode.equals, hashCode or toString.
        appMode.skipSplash = context.getResources().getBoolean(R.bool.skip_splash);
        appMode.loginSplashEnabled = context.getResources().getBoolean(R.bool.login_splash_enabled);

        // SDK Mode Options
        boolean allowAddAccount = context.getResources().getBoolean(R.bool.sdk_allow_add_account);
        boolean disableSuggestInstallReaderApp = context.getResources().getBoolean(R.bool.sdk_disable_suggest_install_pressreader);
        boolean homeFeedButton = context.getResources().getBoolean(R.bool.sdk_homefeed_button);
        boolean catalogButton = context.getResources().getBoolean(R.bool.sdk_catalog_button);
        boolean myLibraryButton = context.getResources().getBoolean(R.bool.sdk_mylibrary_button);
        boolean accountsButton = context.getResources().getBoolean(R.bool.sdk_accounts_button);
        boolean settingsButton = context.getResources().getBoolean(R.bool.sdk_settings_button);
        boolean bookmarksButton = context.getResources().getBoolean(R.bool.sdk_bookmarks_button);
        boolean exitButton = context.getResources().getBoolean(R.bool.sdk_exit_button);
        String exitButtonText = context.getString(R.string.sdk_exit_button_text);
        // sdk_auth_type must hold a decimal integer; non-numeric text makes Integer.parseInt throw
        // and aborts the whole constructor before the lookup below is reached.
        int authTypeValue = Integer.parseInt(context.getString(R.string.sdk_auth_type));
        // Unknown values leave the auth type unset
        AuthType authType = null;
        // Linear search by numeric value, not by ordinal: "0" gives JWT and "1" gives ServiceName,
        // while a number such as 5 matches nothing, so SdkModeOptions.authType can be null and its
        // readers must allow for that.
        for (AuthType type : AuthType.values()) {
            if (type.getValue() == authTypeValue) {
                authType = type;
                break;
            }
        }
        // exitButton is passed third, ahead of the home feed and catalog buttons, to line up with
        // the parameter showExitButton, even though it was read last among the button flags.
        sdkModeOptions = new SdkModeOptions(allowAddAccount, disableSuggestInstallReaderApp, exitButton, homeFeedButton, catalogButton, myLibraryButton, accountsButton, settingsButton, bookmarksButton, exitButtonText, authType);

        // Feature Flags
        boolean socialSigninEnabled = Boolean.parseBoolean(context.getString(R.string.enable_social_signin));
        boolean pianoSigninEnabled = Boolean.parseBoolean(context.getString(R.string.enable_piano_signin));
        boolean gigyaEnabled = Boolean.parseBoolean(context.getString(R.string.gigya_enabled));
        // Needs two resources at once: the bool smart_flow_module_included and the string
        // smart_flow_enabled. If either is false the flag is false, and the && skips the string
        // read when the bool is false.
        boolean smartFlowEnabled = context.getResources().getBoolean(R.bool.smart_flow_module_included) && Boolean.parseBoolean(context.getString(R.string.smart_flow_enabled));
        boolean interestSearchEnabled = Boolean.parseBoolean(context.getString(R.string.is_interest_search_enabled));
        boolean articleSearchV2Enabled = Boolean.parseBoolean(context.getString(R.string.is_article_search_v2_enabled));
        // Offline mode forces smart search, user channel, news feed and bookmarks off regardless
        // of their own resources; offlineMode comes from the appMode built above.
        boolean smartSearchEnabled = Boolean.parseBoolean(context.getString(R.string.smart_search_enabled)) && !appMode.offlineMode;
        boolean userChannelEnabled = Boolean.parseBoolean(context.getString(R.string.user_channel_enabled)) && !appMode.offlineMode;
        // True only when newsfeed_enabled is "true", the app is not offline, and either
        // newsfeed_enabled_phone is set or AppUtils.screenLayoutSize is 3 or more. Example: with
        // screenLayoutSize 2 and newsfeed_enabled_phone false, the feed stays off even though
        // newsfeed_enabled is "true". screenLayoutSize is read once here, so a later change to it
        // does not update this flag.
        boolean newsfeedEnabled = Boolean.parseBoolean(context.getString(R.string.newsfeed_enabled)) && ((context.getResources().getBoolean(R.bool.newsfeed_enabled_phone) || AppUtils.screenLayoutSize >= 3) && !appMode.offlineMode);
        // Off both offline and in simplified SDK mode. The result also feeds skipLibraryHubPage
        // further down, so turning bookmarks off makes the library hub page skipped as well.
        boolean bookmarksEnabled = Boolean.parseBoolean(context.getString(R.string.bookmarks_enabled)) && (!appMode.offlineMode && !appMode.sdkSimplifiedMode);
        boolean bookmarksDialogEnabled = Boolean.parseBoolean(context.getString(R.string.bookmarks_dialog_enabled));
        boolean bookmarksPageSetsEnabled = Boolean.parseBoolean(context.getString(R.string.bookmarks_pagesets_enabled));
        boolean rateUsDisable = Boolean.parseBoolean(context.getString(R.string.rate_us_disable));
        // Needs both the enable_google_play bool and the Play services check above returning 0.
        boolean googlePlayEnabled = context.getResources().getBoolean(R.bool.enable_google_play) && isPlayServicesAvailable;
        boolean hotspotsEnable = Boolean.parseBoolean(context.getString(R.string.hotspots_enable));
        // Simplified SDK mode forces favourites and comments off and hideSharing on. hideSharing
        // uses OR, so in that mode it becomes true even when hide_sharing is "false".
        boolean favouritesEnabled = Boolean.parseBoolean(context.getString(R.string.favourites_enabled)) && !appMode.sdkSimplifiedMode;
        boolean brazeCardsEnabled = Boolean.parseBoolean(context.getString(R.string.braze_cards_enabled));
        boolean hideSharing = Boolean.parseBoolean(context.getString(R.string.hide_sharing)) || appMode.sdkSimplifiedMode;
        boolean voteEnabled = Boolean.parseBoolean(context.getString(R.string.vote_enabled));
        boolean commentsEnabled = Boolean.parseBoolean(context.getString(R.string.comments_enabled)) && !appMode.sdkSimplifiedMode;
        boolean beaconsEnabled = Boolean.parseBoolean(context.getString(R.string.beacons_enabled));
        boolean translateEnabled = Boolean.parseBoolean(context.getString(R.string.translate_enabled));
        
        // Comma-separated list. Each piece is trimmed and lowercased with Locale.US, so stored ids
        // compare the same way on every device; under a Turkish default locale, for instance, "I"
        // would otherwise lowercase to a dotless i. Example: " AB12 ,cd3" becomes ["ab12", "cd3"].
        // An empty resource gives a list with one empty entry rather than an empty list, since
        // split returns at least one element.
        String screenshotCidsStr = context.getString(R.string.screenshot_disabled_cid);
        Intrinsics.e(screenshotCidsStr, "context.getString(R.stri\u2026.screenshot_disabled_cid)");
        List<String> screenshotDisabledCids = new ArrayList();
        for (String item : StringsKt.split(screenshotCidsStr, new String[]{","}, false, 0)) {
            Locale locale = Locale.US;
            Intrinsics.e(locale, "US");
            screenshotDisabledCids.add(StringsKt.trim((CharSequence) item).toString().toLowerCase(locale));
        }

        boolean hideRegister = Boolean.parseBoolean(context.getString(R.string.hide_register));
        boolean showCustomerSupport = Boolean.parseBoolean(context.getString(R.string.pref_feedback_show_support));
        boolean themeSwitchingEnabled = Boolean.parseBoolean(context.getString(R.string.theme_switching_enabled));
        boolean useSystemRateUs = Boolean.parseBoolean(context.getString(R.string.use_system_rateus));
        boolean hyphenationDisabled = Boolean.parseBoolean(context.getString(R.string.hyphenation_disabled));
        // Both translation numbers are parsed integers stored unchecked, so 0 or negative values
        // pass straight into FeatureFlags.
        int autoTranslationFlows = Integer.parseInt(context.getString(R.string.auto_translation_flows));
        int autoTranslationLimit = Integer.parseInt(context.getString(R.string.auto_translation_pairs_limit));
        boolean showIssuesAutoCleanupOption = Boolean.parseBoolean(context.getString(R.string.show_issues_auto_cleanup_option));
        boolean isIapAllowed = Boolean.parseBoolean(context.getString(R.string.is_iap_allowed));
        boolean deleteAccountAvailable = Boolean.parseBoolean(context.getString(R.string.is_delete_account_available));
        boolean enableDirectPayment = Boolean.parseBoolean(context.getString(R.string.enable_direct_payment));
        boolean googlePlayIapEnabled = Boolean.parseBoolean(context.getString(R.string.google_play_iap_enabled));
        boolean useAnimatedSplashLogo = Boolean.parseBoolean(context.getString(R.string.use_animated_splash_logo));

        // The last two arguments are the default masks. mask1 is 33554432, which is 1 << 25; bit
        // 25 belongs to newPaymentFlowEnabled, which has no parameter and no check, so no default
        // replaces any argument and every value read above is kept. mask2 is 0 and changes nothing
        // either.
        featureFlags = new FeatureFlags(smartFlowEnabled, interestSearchEnabled, articleSearchV2Enabled, smartSearchEnabled, newsfeedEnabled, bookmarksEnabled, bookmarksDialogEnabled, bookmarksPageSetsEnabled, googlePlayEnabled, userChannelEnabled, hideSharing, voteEnabled, commentsEnabled, hotspotsEnable, beaconsEnabled, translateEnabled, socialSigninEnabled, pianoSigninEnabled, gigyaEnabled, favouritesEnabled, brazeCardsEnabled, screenshotDisabledCids, hideRegister, showCustomerSupport, themeSwitchingEnabled, useSystemRateUs, hyphenationDisabled, autoTranslationFlows, autoTranslationLimit, showIssuesAutoCleanupOption, isIapAllowed, deleteAccountAvailable, rateUsDisable, enableDirectPayment, googlePlayIapEnabled, useAnimatedSplashLogo, 33554432, 0);

        // Navigation options
        boolean helpEnabled = !appMode.offlineMode && Boolean.parseBoolean(context.getString(R.string.help_enabled));
        // The hotspot map needs its resource plus three runtime conditions: not SDK mode, not
        // offline, and Play services available.
        boolean hotspotMapEnabled = Boolean.parseBoolean(context.getString(R.string.hotspot_map_enable)) && (!appMode.sdkMode && !appMode.offlineMode && isPlayServicesAvailable);
        boolean settingsToolbarEnabled = context.getResources().getBoolean(R.bool.settings_toolbar_enabled);
        // catalogEnabled is later combined with SDK mode and the SDK catalog button in
        // isCatalogAccessible; on its own it does not decide whether the catalog can be reached.
        boolean catalogEnabled = Boolean.parseBoolean(context.getResources().getString(R.string.settings_catalog_enable));
        navigationOptions = new NavigationOptions(helpEnabled, hotspotMapEnabled, settingsToolbarEnabled, catalogEnabled);

        // Catalog settings
        int defaultAppPanel = Integer.parseInt(context.getString(R.string.default_app_panel));
        boolean booksSection = context.getResources().getBoolean(R.bool.catalog_books_section);
        boolean usePublicationDetailsAsOrderView = context.getResources().getBoolean(R.bool.use_publication_details_as_order_screen);
        boolean presentIssueAsExemplar = Boolean.parseBoolean(context.getString(R.string.present_issue_as_exemplar));
        boolean nonContextualSearchEnabled = Boolean.parseBoolean(context.getString(R.string.non_contextual_search_enabled));
        boolean issueOpenOrderIfNotDownloaded = Boolean.parseBoolean(context.getResources().getString(R.string.issue_open_order_if_not_downloaded));
        // Update interval in milliseconds: 15 * 60 * 1000 = 900000, or 15 minutes, for
        // firstPartnerBuild, otherwise 24 * 60 * 60 * 1000 = 86400000, one day. An int holds at
        // most 2147483647 ms, about 24.8 days, so an interval longer than that computed the same
        // way would overflow.
        int updateInterval = appBuild.firstPartnerBuild ? 15 * 60 * 1000 : 24 * 60 * 60 * 1000;
        boolean issueOpenOrderAllowDirectOpen = Boolean.parseBoolean(context.getResources().getString(R.string.issue_open_order_allow_direct_open));
        int issueBalanceAlert = Integer.parseInt(context.getString(R.string.issue_balance_alert));
        // priv_sort_cids is kept as one unsplit string, unlike the comma-separated cid lists
        // elsewhere in this constructor, which are split and normalised.
        String cidPrivilege = context.getString(R.string.priv_sort_cids);
        boolean showTrialAlert = context.getResources().getBoolean(R.bool.show_trial_alert);
        int booksResetInterval = Integer.parseInt(context.getResources().getString(R.string.books_reset_interval));
        Intrinsics.e(cidPrivilege, "getString(R.string.priv_sort_cids)");
        // issueLimit and restricted are not constructor parameters; they stay 0 and false until
        // the second pass further down fills them.
        catalogSettings = new CatalogSettings(defaultAppPanel, booksSection, usePublicationDetailsAsOrderView, presentIssueAsExemplar, nonContextualSearchEnabled, issueOpenOrderIfNotDownloaded, issueOpenOrderAllowDirectOpen, updateInterval, issueBalanceAlert, cidPrivilege, showTrialAlert, booksResetInterval);

        // Settings options
        int autoCleanupDefault = Integer.parseInt(context.getString(R.string.settings_autocleanup_default));
        String feedbackEmail = context.getString(R.string.pref_feedback_email);
        String feedbackPhone = context.getString(R.string.pref_feedback_phone_number);
        boolean infoEnabled = Boolean.parseBoolean(context.getString(R.string.settings_info_enable));
        boolean tipsEnabled = Boolean.parseBoolean(context.getString(R.string.settings_tips_enable));
        boolean bgUpdatesEnabled = Boolean.parseBoolean(context.getString(R.string.settings_background_updates_enable));
        boolean dataStoragePathEnabled = Boolean.parseBoolean(context.getString(R.string.settings_data_storage_path_enable));
        boolean smartZoomEnabled = Boolean.parseBoolean(context.getString(R.string.settings_smart_zoom_enable));
        boolean fullscreenEnabled = Boolean.parseBoolean(context.getString(R.string.settings_fullscreen_enable));
        boolean fullscreenHighlightsEnabled = Boolean.parseBoolean(context.getString(R.string.settings_fullscreen_highlights_enable));
        boolean postponeSleepEnabled = Boolean.parseBoolean(context.getString(R.string.settings_postpone_sleep_enable));
        boolean accountManagementEnabled = Boolean.parseBoolean(context.getString(R.string.settings_account_management_enable));
        boolean deviceAccountManagementEnabled = Boolean.parseBoolean(context.getString(R.string.settings_device_account_management_enable));
        boolean subscriptionManagementEnabled = Boolean.parseBoolean(context.getString(R.string.settings_subscription_management_enable));
        boolean radioSupport = Boolean.parseBoolean(context.getString(R.string.radio_support));
        boolean localTtsAvailable = Boolean.parseBoolean(context.getString(R.string.settings_local_tts_available));
        boolean subscriptionChangeAllowed = Boolean.parseBoolean(context.getString(R.string.settings_subscription_change_enable));
        boolean creditCardManagementEnabled = Boolean.parseBoolean(context.getString(R.string.settings_creditcard_management_enable));
        boolean showTimeLimitedLicenseDialog = Boolean.parseBoolean(context.getString(R.string.show_time_limited_license_dialog));
        // The parameter order puts dataStoragePathEnabled before bgUpdatesEnabled, the reverse of
        // the order they were read in; this call follows the parameters, and since both are
        // booleans a swap here would compile silently.
        settingsOptions = new SettingsOptions(infoEnabled, tipsEnabled, dataStoragePathEnabled, bgUpdatesEnabled, smartZoomEnabled, fullscreenEnabled, fullscreenHighlightsEnabled, postponeSleepEnabled, feedbackEmail, feedbackPhone, autoCleanupDefault, accountManagementEnabled, deviceAccountManagementEnabled, subscriptionManagementEnabled, radioSupport, localTtsAvailable, subscriptionChangeAllowed, creditCardManagementEnabled, showTimeLimitedLicenseDialog);
        // These two fields are set after construction and are not covered by
        // SettingsOptions.equals, hashCode or toString.
        settingsOptions.dataManagementEnabled = Boolean.parseBoolean(context.getString(R.string.settings_data_management_enable));
        settingsOptions.publishersVisible = Boolean.parseBoolean(context.getString(R.string.settings_publishers_visible));

        // Analytics Settings
        boolean enableGoogleAnalytics = Boolean.parseBoolean(context.getString(R.string.enable_google_analytics));
        boolean sendUserIdAsUserProperty = Boolean.parseBoolean(context.getString(R.string.send_user_id_as_user_property));
        String googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id);
        analyticsSettings = new AnalyticsSettings(enableGoogleAnalytics, sendUserIdAsUserProperty, googleAnalyticsWebId);

        // About Info Settings
        String privacyPolicyUrl = context.getString(R.string.privacy_policy_url);
        String termsOfUseUrl = context.getString(R.string.terms_of_use_url);
        String fairUsage = context.getString(R.string.fair_usage);
        String facebookUrl = context.getString(R.string.facebook_url);
        String twitterUrl = context.getString(R.string.twitter_url);
        String instagramUrl = context.getString(R.string.instagram_url);
        String youtubeUrl = context.getString(R.string.youtube_url);
        // termsOfUseUrl lands in the field named legalUrl, and the social links come first in the
        // argument list although they were read after the policy addresses.
        aboutInfoSettings = new AboutInfoSettings(facebookUrl, twitterUrl, instagramUrl, youtubeUrl, privacyPolicyUrl, termsOfUseUrl, fairUsage);

        // Reading Settings
        boolean addWatermark = Boolean.parseBoolean(context.getString(R.string.enable_watermarks));
        String watermarkFormat = context.getString(R.string.watermark_format);
        boolean articleToolbarPageViewButtonEnabled = Boolean.parseBoolean(context.getString(R.string.article_toolbar_pageview_button_enable));
        boolean articleToolbarListenButtonEnabled = Boolean.parseBoolean(context.getString(R.string.article_toolbar_listen_button_enable));
        boolean articleToolbarCopyEnabled = Boolean.parseBoolean(context.getString(R.string.article_toolbar_copy_enable));
        boolean articleHashsymbolInHashtagEnabled = Boolean.parseBoolean(context.getString(R.string.article_hashsymbol_in_hashtag_enable));
        boolean articleOnlineShowByline = Boolean.parseBoolean(context.getString(R.string.article_online_show_byline));
        boolean localTtsDefault = Boolean.parseBoolean(context.getString(R.string.reading_localtts_default));
        // minArticleWidth takes the integer from min_article_length, which must be decimal text.
        int minArticleWidth = Integer.parseInt(context.getString(R.string.min_article_length));
        boolean showSimilarArticle = Boolean.parseBoolean(context.getResources().getString(R.string.show_related_articles));
        // Simplified SDK mode forces the navigation panel off whatever the resource says.
        boolean navigationPanelEnabled = Boolean.parseBoolean(context.getString(R.string.newspaper_navigation_panel_enabled)) && !appMode.sdkSimplifiedMode;
        boolean articleShowBookmarkSection = Boolean.parseBoolean(context.getResources().getString(R.string.article_show_bookmark_section));
        boolean articleShowLongTapMenuForEmptyArticle = Boolean.parseBoolean(context.getResources().getString(R.string.article_show_long_tap_menu_for_empty_article));
        boolean openArticleInSeparateFragment = context.getResources().getBoolean(R.bool.article_open_in_separate_viewcontroller);
        boolean singleTapZoomDefault = Boolean.parseBoolean(context.getString(R.string.settings_single_tap_zoom_default));
        boolean showSection = context.getResources().getBoolean(R.bool.article_show_section);
        boolean showSectionForNewspaper = context.getResources().getBoolean(R.bool.article_show_section_for_newspaper);
        // Two steps with different failure behaviour: Integer.parseInt throws on non-numeric text,
        // while a number with no matching mode, such as 7, quietly becomes Free inside fromValue.
        ChannelFeedArticleAccessMode channelFeedArticleAccessMode = ChannelFeedArticleAccessMode.Companion.fromValue(Integer.parseInt(context.getString(R.string.channel_feed_article_access_mode)));
        boolean channelFeedArticleAccessModeTrial = Boolean.parseBoolean(context.getString(R.string.newsfeed_api_enable_trial));
        boolean zoomInOnPageViewSwitchEnabled = Boolean.parseBoolean(context.getResources().getString(R.string.settings_zoom_in_on_page_view_switch_enable));
        // These three integers are passed through as parsed. The ReadingSettings defaults for the
        // same fields (1000, 16 and 1) apply only when their mask bits are set, and the call below
        // does not set those bits.
        int booksLocationDivider = Integer.parseInt(context.getResources().getString(R.string.book_location_divider));
        boolean newspaperViewTipsEnabled = Boolean.parseBoolean(context.getResources().getString(R.string.newspaper_view_tips_enabled));
        int bodyTextDefaultSize = Integer.parseInt(context.getResources().getString(R.string.body_text_default_size));
        int textScalingStep = Integer.parseInt(context.getResources().getString(R.string.text_scaling_step));
        // The mask is 4198656 = 4194304 + 4096 + 256, that is bits 22, 12 and 8. Bits 8 and 12
        // belong to seldeFenSupported and addCornerPageMenu, which have no parameter and no check,
        // so they change nothing. Bit 22 sets pageviewImpressionThreshold to 5000. Every passed
        // argument is therefore kept, and the threshold, which has no parameter, ends up 5000 only
        // because of this bit.
        readingSettings = new ReadingSettings(minArticleWidth, addWatermark, watermarkFormat, articleToolbarPageViewButtonEnabled, articleToolbarListenButtonEnabled, articleToolbarCopyEnabled, articleHashsymbolInHashtagEnabled, articleOnlineShowByline, showSimilarArticle, navigationPanelEnabled, articleShowBookmarkSection, articleShowLongTapMenuForEmptyArticle, openArticleInSeparateFragment, singleTapZoomDefault, showSection, showSectionForNewspaper, channelFeedArticleAccessMode, channelFeedArticleAccessModeTrial, localTtsDefault, zoomInOnPageViewSwitchEnabled, booksLocationDivider, newspaperViewTipsEnabled, bodyTextDefaultSize, textScalingStep, 4198656);

        // Publications Hub Banners
        String orderBanners = context.getString(R.string.pubhub_banners_order);
        Intrinsics.e(orderBanners, "context.getString(R.string.pubhub_banners_order)");
        // The banner order is stored as one raw string; it is not split or trimmed here.
        publicationsHubBanners = new PublicationsHubBannersSettings(orderBanners);

        // Publications lists: the filters bar, as the publications toolbar reads it
        publications = new PublicationsSettings(context.getResources().getBoolean(R.bool.publications_show_filters));

        // OEM Build Parameters
        String publisherChannel = context.getString(R.string.publisher_channel_id);
        String publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id);
        String homeCollectionId = context.getString(R.string.home_collection_id);
        String homeCollectionName = context.getString(R.string.home_collection_name);
        boolean mandatoryAuth = Boolean.parseBoolean(context.getString(R.string.mandatory_authentication));
        boolean singleTitleMode = Boolean.parseBoolean(context.getString(R.string.single_title_mode));
        boolean usePublicationsForHome = Boolean.parseBoolean(context.getString(R.string.use_publications_for_home));
        boolean showFreeIcon = Boolean.parseBoolean(context.getString(R.string.show_free_icon));
        boolean showFreeIconOnboarding = Boolean.parseBoolean(context.getString(R.string.show_free_icon_onboarding));
        boolean showSplashLogin = Boolean.parseBoolean(context.getString(R.string.show_login_in_splash));
        boolean bundlesSupported = Boolean.parseBoolean(context.getString(R.string.bundles_support));
        
        // Same split, trim and Locale.US lowercasing as the screenshot ids above, so both cid
        // lists follow one normalisation and can be compared with each other.
        String sampleIssuesCidsStr = context.getString(R.string.sample_issues_cids);
        Intrinsics.e(sampleIssuesCidsStr, "context.getString(R.string.sample_issues_cids)");
        List<String> sampleIssuesCids = new ArrayList();
        for (String item : StringsKt.split(sampleIssuesCidsStr, new String[]{","}, false, 0)) {
            Locale locale = Locale.US;
            Intrinsics.e(locale, "US");
            sampleIssuesCids.add(StringsKt.trim((CharSequence) item).toString().toLowerCase(locale));
        }

        boolean useWebRegistration = Boolean.parseBoolean(context.getString(R.string.web_registration));
        // Reads the same hide_register resource as featureFlags.hideRegister; the two fields are
        // separate copies, so changing one later leaves the other as it was.
        boolean hideRegisterParam = Boolean.parseBoolean(context.getString(R.string.hide_register));
        String registrationUrl = context.getString(R.string.registration_url);
        String hostUrl = context.getString(R.string.host_url);
        String updateAccountUrl = context.getString(R.string.web_update_account_url);
        boolean selectBestFrontImage = Boolean.parseBoolean(context.getString(R.string.select_best_front));
        String passwordRecoveryUrl = context.getString(R.string.password_recovery_url);
        // DateFormats.parseInt is given 0 as its second argument; the number it returns goes
        // through NewsFeedType.fromValue, where any value without a matching type becomes Unknown,
        // which the fallback after the constructor call then resolves.
        NewsFeedType newsFeedApi = NewsFeedType.Companion.fromValue(DateFormats.parseInt(context.getString(R.string.newsfeed_api), 0));
        // Prompt count and day delay are parsed integers with no range check.
        int autodownloadPromptCount = Integer.parseInt(context.getString(R.string.autodownload_prompt_count));
        int autodownloadPromptDaysDelay = Integer.parseInt(context.getString(R.string.autodownload_prompt_days_delay));
        boolean isFreeApp = Boolean.parseBoolean(context.getString(R.string.is_free_app));
        String webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url);
        // The library hub page is skipped when the resource asks for it or whenever bookmarks are
        // off, which is why featureFlags must be built before this line. Example: offline mode
        // makes bookmarksEnabled false, so skipLibraryHubPage is true even when
        // skip_library_hub_page is "false".
        boolean skipLibraryHubPage = Boolean.parseBoolean(context.getString(R.string.skip_library_hub_page)) || !featureFlags.bookmarksEnabled;
        boolean isChangePasswordEnabled = Boolean.parseBoolean(context.getString(R.string.is_change_password_enabled));
        String onlineUrl = context.getString(R.string.online_url);
        Intrinsics.e(onlineUrl, "context.getString(R.string.online_url)");
        String onlineButtonTitle = context.getString(R.string.online_button_title);
        Intrinsics.e(onlineButtonTitle, "context.getString(R.string.online_button_title)");
        // fromIndex treats the resource as a position in OnlineViewLocation's declaration order
        // and returns Unknown for empty text, non-numbers and out-of-range numbers.
        OnlineViewLocation onlineViewLocation = OnlineViewLocation.Companion.fromIndex(context.getString(R.string.onlineview_location));
        OnlineViewParams onlineViewParams = new OnlineViewParams(onlineUrl, onlineButtonTitle, onlineViewLocation);
        String manageDevicesUrl = context.getString(R.string.manage_devices_url);
        boolean useManageDevicesUrl = Boolean.parseBoolean(context.getString(R.string.use_manage_devices_url));
        boolean checkDownloadLicense = Boolean.parseBoolean(context.getString(R.string.check_download_license));
        boolean showGdprConsentBanner = Boolean.parseBoolean(context.getString(R.string.show_gdpr_consent_banner));
        boolean isPopupArticleView = Boolean.parseBoolean(context.getString(R.string.is_popup_article_view_allowed));
        boolean isNavBarConfigExists = Boolean.parseBoolean(context.getString(R.string.is_nav_bar_config_exists));
        // Client ids, domains, scopes and keys for sign-in and analytics services are copied into
        // OemBuildParams unchanged; OemBuildParams.hashCode dereferences each of them, so they
        // must be non-null strings.
        String pianoClientId = context.getString(R.string.piano_client_id);
        String pianoClientBaseUrl = context.getString(R.string.piano_client_base_url);
        String auth0ClientId = context.getString(R.string.com_auth0_client_id);
        String auth0Domain = context.getString(R.string.com_auth0_domain);
        String auth0Audience = context.getString(R.string.com_auth0_audience);
        String auth0Scope = context.getString(R.string.com_auth0_scope);
        String brazeApiKey = context.getString(R.string.braze_api_key);
        String marfeelApiKey = context.getString(R.string.marfeel_api_key);
        String comscorePublisherId = context.getString(R.string.comscore_publisher_id);
        String treasureDataApiKey = context.getString(R.string.treasure_data_api_key);
        String treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name);
        String treasureDataTableName = context.getString(R.string.treasure_data_table_name);
        String gigyaApiKey = context.getString(R.string.gigya_app_id);
        String gigyaScreenSet = context.getString(R.string.gigya_screen_set);
        String gigyaStartScreen = context.getString(R.string.gigya_start_screen);
        // The two string-based lookups here fall back on a miss: an unmatched supplements sort
        // becomes Privilege and an unmatched toolbar type becomes Sticky, each after logging
        // through Timber.
        SupplementsSort publicationDetailsSupplementsSort = SupplementsSort.Companion.fromValue(context.getString(R.string.publication_details_supplements_sort));
        HomeToolbarType homeToolbarType = HomeToolbarType.Companion.fromValue(context.getString(R.string.home_toolbar_type));
        // These two values go through Integer.parseInt first, so non-numeric text throws from the
        // constructor instead of reaching the enum fallbacks PUBLICATIONS_AND_RSS and Once.
        HomeLayoutMode homeLayoutMode = HomeLayoutMode.Companion.fromValue(Integer.parseInt(context.getString(R.string.home_layout_mode)));
        SplashLoginFrequency splashScreenLoginFrequency = SplashLoginFrequency.Companion.fromValue(Integer.parseInt(context.getString(R.string.splash_login_frequency)));
        int splashScreenLoginFrequencyDays = Integer.parseInt(context.getString(R.string.splash_login_frequency_days));
        boolean scaleFeaturedThumbnailHeightToPageHeight = Boolean.parseBoolean(context.getString(R.string.scale_featured_thumbnail_height_to_page_height));
        boolean showTranslationDisclaimer = Boolean.parseBoolean(context.getString(R.string.show_translation_disclaimer));
        boolean enableSpoor = Boolean.parseBoolean(context.getString(R.string.enable_spoor));
        boolean useInternalRefNumberAsAnalyticsUserId = Boolean.parseBoolean(context.getString(R.string.use_internal_ref_number_as_analytics_user_id));
        int amountOfLinesForPaywallArticle = Integer.parseInt(context.getString(R.string.amount_of_lines_for_paywall_article));
        boolean useCustomFontAndColorForArticleDetails = Boolean.parseBoolean(context.getString(R.string.use_custom_font_and_color_for_article_details));
        boolean enableTabbedSearch = Boolean.parseBoolean(context.getString(R.string.enable_tabbed_search));

        // The argument list must follow the OemBuildParams parameter order exactly. Many
        // neighbouring parameters share a type, so a misplaced String or boolean compiles without
        // complaint and silently stores a value in the wrong field.
        oemBuildParams = new OemBuildParams(
                publisherChannel, publisherPushTopicChannel, homeCollectionId, homeCollectionName, mandatoryAuth, singleTitleMode, usePublicationsForHome,
                showFreeIcon, showSplashLogin, bundlesSupported, sampleIssuesCids, useWebRegistration, registrationUrl, hostUrl, updateAccountUrl,
                selectBestFrontImage, hideRegisterParam, passwordRecoveryUrl, webUpdateSubscriptionUrl, newsFeedApi, autodownloadPromptCount,
                autodownloadPromptDaysDelay, isFreeApp, skipLibraryHubPage, isChangePasswordEnabled, onlineViewParams, manageDevicesUrl,
                useManageDevicesUrl, showFreeIconOnboarding, checkDownloadLicense, showGdprConsentBanner, isPopupArticleView, isNavBarConfigExists,
                pianoClientId, pianoClientBaseUrl, auth0ClientId, auth0Domain, auth0Scope, auth0Audience, brazeApiKey, marfeelApiKey,
                gigyaApiKey, comscorePublisherId, treasureDataApiKey, treasureDataDatabaseName, treasureDataTableName, gigyaScreenSet,
                gigyaStartScreen, publicationDetailsSupplementsSort, homeToolbarType, homeLayoutMode, splashScreenLoginFrequency,
                splashScreenLoginFrequencyDays, scaleFeaturedThumbnailHeightToPageHeight, showTranslationDisclaimer, enableSpoor,
                useInternalRefNumberAsAnalyticsUserId, amountOfLinesForPaywallArticle, useCustomFontAndColorForArticleDetails, enableTabbedSearch
        );

        // oemBuildParams newsFeedApi fallback logic
        if (oemBuildParams.newsFeedApi == NewsFeedType.Unknown) {
            NewsFeedType feedType;
            if (oemBuildParams.homeCollectionId.length() > 0) {
                feedType = NewsFeedType.Bookmarks;
            } else if (oemBuildParams.publisherChannel.length() > 0) {
                feedType = NewsFeedType.Channel;
            } else {
                feedType = NewsFeedType.None;
            }
            Intrinsics.f(feedType, "<set-?>");
            // newsFeedApi is non-final so that it can be corrected here; after this block it is
            // never Unknown.
            oemBuildParams.newsFeedApi = feedType;
        }

        // Onboarding Settings
        boolean enrollInOnboarding = Boolean.parseBoolean(context.getString(R.string.enroll_in_onboarding));
        // Unlike the cid lists, these placeholder orders are split on commas but neither trimmed
        // nor lowercased, so "a, b" keeps the leading space in " b".
        List<String> onboardingInterestPlaceholdersOrder = StringsKt.split(context.getString(R.string.onboarding_interest_placeholders_order), new String[]{","}, false, 0);
        List<String> onboardingPublicationPlaceholdersOrder = StringsKt.split(context.getString(R.string.onboarding_publication_placeholders_order), new String[]{","}, false, 0);
        // Onboarding is supported only when enroll_in_onboarding is "true" and the build is not in
        // single-title mode, which is why oemBuildParams is built before this line.
        onboardingSettings = new OnboardingSettings(enrollInOnboarding && !oemBuildParams.singleTitleMode, onboardingInterestPlaceholdersOrder, onboardingPublicationPlaceholdersOrder);

        // Experiment Settings
        experimentSettings = new ExperimentSettings(0, 0, 0);

        // Advertisement Settings
        boolean isAdvertisementDisplayEnabled = Boolean.parseBoolean(context.getString(R.string.google_advert));
        advertisementSettings = new AdvertisementSettings(isAdvertisementDisplayEnabled);

        // Modes, flags and addresses that the screens read beside the settings above
        appMode.enabled = context.getResources().getBoolean(R.bool.app_mode_enabled);
        appMode.restricted = context.getResources().getBoolean(R.bool.app_mode_restricted);
        appMode.alwaysOnline = context.getResources().getBoolean(R.bool.app_mode_always_online);
        appMode.active = context.getResources().getBoolean(R.bool.app_mode_active);
        appMode.rss = context.getResources().getBoolean(R.bool.app_mode_rss);
        appMode.hideImages = context.getResources().getBoolean(R.bool.app_mode_hide_images);
        appMode.oem = context.getResources().getBoolean(R.bool.app_mode_oem);
        appMode.fullAccess = context.getResources().getBoolean(R.bool.app_mode_full_access);
        appMode.freeAccess = context.getResources().getBoolean(R.bool.app_mode_free_access);
        appMode.skipTrialCheck = context.getResources().getBoolean(R.bool.app_mode_skip_trial_check);
        appMode.disabled = context.getResources().getBoolean(R.bool.app_mode_disabled);
        appMode.useSearchIcon = context.getResources().getBoolean(R.bool.app_mode_use_search_icon);
        appMode.privacyRestricted = context.getResources().getBoolean(R.bool.app_mode_privacy_restricted);
        // Read once and shared by three holders: featureFlags.searchEnabled, searchSettings and
        // general.newspaperSearchEnabled.
        boolean searchEnabled = context.getResources().getBoolean(R.bool.search_enabled);
        featureFlags.searchEnabled = searchEnabled;
        featureFlags.premiumLandingEnabled = context.getResources().getBoolean(R.bool.premium_landing_enabled);
        featureFlags.keywordPreviewDisabled = context.getResources().getBoolean(R.bool.keyword_preview_disabled);
        // featureFlags.enabled is filled from instant_results_enabled.
        featureFlags.enabled = context.getResources().getBoolean(R.bool.instant_results_enabled);
        featureFlags.publicationAvailable = context.getResources().getBoolean(R.bool.publication_available);
        featureFlags.subscriptionsListEnabled = context.getResources().getBoolean(R.bool.subscriptions_list_enabled);
        featureFlags.useTrialDialog = context.getResources().getBoolean(R.bool.use_trial_dialog);
        // getInteger reads integer resources directly, unlike the Integer.parseInt calls on string
        // resources above, so no text parsing happens for these values.
        catalogSettings.issueLimit = context.getResources().getInteger(R.integer.catalog_issue_limit);
        catalogSettings.restricted = context.getResources().getBoolean(R.bool.catalog_restricted);
        navigationOptions.exploreMode = context.getResources().getBoolean(R.bool.navigation_explore_mode);
        // siteUrl and the OemBuildParams fields after it are not constructor parameters, so the
        // no-argument OemBuildParams leaves siteUrl null even though every one of its constructor
        // strings is empty.
        oemBuildParams.siteUrl = context.getString(R.string.site_url);
        oemBuildParams.hideFeatures = context.getResources().getBoolean(R.bool.hide_features);
        oemBuildParams.hubEnabled = context.getResources().getBoolean(R.bool.hub_enabled);
        oemBuildParams.useAppLogo = context.getResources().getBoolean(R.bool.use_app_logo);
        oemBuildParams.subscriptionsEnabled = context.getResources().getBoolean(R.bool.subscriptions_enabled);
        oemBuildParams.fullAccess = context.getResources().getBoolean(R.bool.oem_full_access);
        onboardingSettings.favoritesFirst = context.getResources().getBoolean(R.bool.onboarding_favorites_first);
        publications.showLogos = context.getResources().getBoolean(R.bool.publications_show_logos);
        readingSettings.paywallEnabled = context.getResources().getBoolean(R.bool.paywall_enabled);
        readingSettings.showLeadImage = context.getResources().getBoolean(R.bool.show_lead_image);
        appBuild.systemFonts = context.getResources().getBoolean(R.bool.system_fonts);
        appBuild.scrollToIssueDate = context.getResources().getBoolean(R.bool.scroll_to_issue_date);
        appBuild.isPurchaseEnabled = context.getResources().getBoolean(R.bool.purchase_enabled);
        searchSettings = new Switch(searchEnabled);
        // Assigns the same instance, not a copy.
        config = featureFlags;
        // GeneralSettings takes searchEnabled as its third argument and stores it as
        // newspaperSearchEnabled.
        general = new GeneralSettings(context.getResources().getBoolean(R.bool.dark_mode), context.getResources().getBoolean(R.bool.web_publishing), searchEnabled, context.getResources().getBoolean(R.bool.general_enabled));
        // Seven bools in parameter order: observe_bus, statistics_enabled, talverex_enabled,
        // multi_pub, responsive_landing_page_enabled, epaper_v2 and registration_disabled.
        features = new Features(context.getResources().getBoolean(R.bool.observe_bus), context.getResources().getBoolean(R.bool.statistics_enabled), context.getResources().getBoolean(R.bool.talverex_enabled), context.getResources().getBoolean(R.bool.multi_pub), context.getResources().getBoolean(R.bool.responsive_landing_page_enabled), context.getResources().getBoolean(R.bool.epaper_v2), context.getResources().getBoolean(R.bool.registration_disabled));
        // NetworkOptions stores network_disabled, while networkSettings on the next line wraps
        // network_smart_enabled; the two come from separate resources and are not linked.
        network = new NetworkOptions(context.getResources().getBoolean(R.bool.network_disabled));
        networkSettings = new Switch(context.getResources().getBoolean(R.bool.network_smart_enabled));
        edgePages = new Switch(context.getResources().getBoolean(R.bool.edge_pages_enabled));
        urls = new UrlSettings(context.getString(R.string.change_password_url));
        // The about and account addresses stay plain strings, while the support address is wrapped
        // in a Link object.
        links = new LinkSettings(context.getString(R.string.about_link_url), context.getString(R.string.account_url), new Link(context.getString(R.string.support_url)));
        debug = new DebugSettings(context.getResources().getBoolean(R.bool.debug_web_layer_enabled));
        customCatalog = new Switch(context.getResources().getBoolean(R.bool.custom_catalog_enabled));
        publisher = new Switch(context.getResources().getBoolean(R.bool.settings_publisher));
        guest = new Switch(context.getResources().getBoolean(R.bool.settings_guest));
        collections = new CollectionSettings(context.getString(R.string.collections_label));
        notifications = new NotificationSettings(context.getResources().getBoolean(R.bool.notifications_disable_content_intent));
        newspaperSettings = new NewspaperSettings(context.getResources().getBoolean(R.bool.newspaper_preview_enabled));
        channelIdPrefix = context.getString(R.string.notification_channel_id_prefix);
        purchaseConfig = new PurchaseConfig(context.getResources().getBoolean(R.bool.disable_purchase_advice));
        // Four bools in parameter order; the last, account_settings_disabled, becomes isDisabled.
        accountSettings = new AccountSettings(context.getResources().getBoolean(R.bool.ixnotor_hidden), context.getResources().getBoolean(R.bool.sign_in_on_paywall), context.getResources().getBoolean(R.bool.source_logos_enabled), context.getResources().getBoolean(R.bool.account_settings_disabled));
        // signIn below shares this object, while authorization copies its isEnabled value; since
        // both fields are final the copy can never diverge from it.
        signInSettings = new SignInSettings(context.getResources().getBoolean(R.bool.sign_in_enabled), context.getResources().getBoolean(R.bool.order_without_subscription));
        signIn = signInSettings;
        bundles = new BundleSettings(context.getResources().getBoolean(R.bool.bundles_cache_enabled));
        newspaperView = new NewspaperViewSettings(context.getResources().getBoolean(R.bool.newspaper_view_access_check_disabled));
        // The third argument, catalog_wait_enabled, becomes the field named enabled.
        catalog = new CatalogOptions(context.getResources().getBoolean(R.bool.catalog_sort_by_order), context.getResources().getBoolean(R.bool.catalog_filter_by_visibility), context.getResources().getBoolean(R.bool.catalog_wait_enabled));
        trialConfig = new Switch(context.getResources().getBoolean(R.bool.trial_enabled));
        accountConfig = new AccountConfig(context.getString(R.string.subscribe_url));
        purchases = new Switch(context.getResources().getBoolean(R.bool.purchases_enabled));
        authorization = new AuthorizationSettings(signInSettings.isEnabled, context.getResources().getBoolean(R.bool.full_version));
        iapConfig = new IapConfig(context.getResources().getBoolean(R.bool.iap_subscription_only));
        translation = new TranslationSettings(context.getResources().getBoolean(R.bool.translation_badge_action_enabled));
        pushConfig = new PushConfig(context.getString(R.string.push_sender_id));
        deepLinks = new Switch(context.getResources().getBoolean(R.bool.deep_links_enabled));
        navigation = new NavigationSettings(context.getResources().getBoolean(R.bool.hide_back_button));
        appConfigMain = new ToolbarSettings(context.getResources().getBoolean(R.bool.toolbar_extended));
        displayFlags = new DisplayFlags(context.getResources().getBoolean(R.bool.adaptive_buttons));
        localStoreSeparate = context.getResources().getBoolean(R.bool.local_store_separate);
        uiSettings = new UiSettings(context.getResources().getBoolean(R.bool.status_bar_padding));
        authentication = new AuthenticationSettings(context.getResources().getBoolean(R.bool.skip_registration));
        // subscription_type and max_free_issues are raw integers with no range check, so any value
        // in the resources passes through.
        subscription = new SubscriptionSettings(context.getResources().getInteger(R.integer.subscription_type));
        issueLimits = new IssueLimits(context.getResources().getInteger(R.integer.max_free_issues));
        installPrompt = new InstallPrompt(context.getResources().getBoolean(R.bool.install_prompt_disabled), context.getResources().getBoolean(R.bool.install_prompt_dismissed));
        updateChecks = new Switch(context.getResources().getBoolean(R.bool.update_checks_enabled));

        // Runs last; at this point locale has never been assigned, so the call returns at once and
        // the process default locale is untouched.
        applyLocale();
    }

    /**
     * Sets the JVM-wide default locale through Locale.setDefault, which affects later
     * locale-sensitive formatting anywhere in the process, and then passes a Configuration
     * carrying the same locale to createConfigurationContext. It does nothing while locale is null
     * and may be called again after locale changes.
     */
    public final void applyLocale() {
        Locale loc = locale;
        if (loc == null) {
            return;
        }

        if (loc != null) {
            Locale.setDefault(loc);
        }

        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
    }

    /**
     * Fills the four static EventBatch fields device, os, application and session. Because they
     * are static, the last AppConfig to run this wins for the whole process, and each run replaces
     * the session with a new random UUID.
     */
    public final void initAnalyticsContext() {
        ClientInfoBuilder clientInfoBuilder = new ClientInfoBuilder(context);

        JsonObject defaultProps = new JsonObject();
        // Screen size is converted from pixels to density-independent units by dividing by
        // AppUtils.density and truncating. Example: 1080 x 2400 pixels at density 2.75 gives 392.7
        // and 872.7, recorded as "392x872". A density of 0 would make the float division infinite,
        // and the int cast would then give Integer.MAX_VALUE.
        Point point = AppUtils.getScreenSize(clientInfoBuilder.context);
        float f = AppUtils.density;
        defaultProps.addProperty("screenSize", ((int) (point.x / f)) + "x" + ((int) (point.y / f)));
        // Chosen from AppUtils.isTablet at the moment this runs; a later change is not reflected
        // in the stored properties.
        defaultProps.addProperty("type", AppUtils.isTablet() ? "tablet" : "mobile");
        defaultProps.addProperty("model", Build.MODEL);
        defaultProps.addProperty("vendor", Build.MANUFACTURER);
        // devicePixelRatio is stored as a JSON number, while screenSize is a string such as
        // "392x872".
        defaultProps.addProperty("devicePixelRatio", Float.valueOf(AppUtils.density));
        EventBatch.device = defaultProps;

        JsonObject deviceProps = new JsonObject();
        deviceProps.addProperty("name", "Android");
        deviceProps.addProperty("version", Build.VERSION.RELEASE);
        EventBatch.os = deviceProps;

        // The application properties come from ClientInfoBuilder.toJson, built from the same
        // context as the screen size above.
        EventBatch.application = clientInfoBuilder.toJson();

        JsonObject userProps = new JsonObject();
        // A fresh random UUID on every call, so the session id differs between AppConfig instances
        // and between app starts.
        userProps.addProperty("id", UUID.randomUUID().toString());
        EventBatch.session = userProps;
    }

    /**
     * The catalog is reachable only when catalogEnabled is set and, in SDK mode, the SDK catalog
     * button is also shown. Example: catalogEnabled true, sdkMode true and showCatalogButton false
     * give false; the same with sdkMode false gives true whatever the button setting.
     */
    public final boolean isCatalogAccessible() {
        return navigationOptions.catalogEnabled && (!appMode.sdkMode || sdkModeOptions.showCatalogButton);
    }

    public final boolean isLocalStoreSeparate() {
        return localStoreSeparate;
    }

    public final AppMode getAppMode() {
        return appMode;
    }

    public final NavigationOptions getNavigationOptions() {
        return navigationOptions;
    }

    /**
     * Only the two partner flags are fixed at construction and used in equals, hashCode and
     * toString; systemFonts, scrollToIssueDate and isPurchaseEnabled are set later and ignored by
     * all three.
     */
    public static final class AppBuild {
        public final boolean firstPartnerBuild;
        public final boolean secondPartnerBuild;
        public boolean systemFonts;
        public boolean scrollToIssueDate;
        public boolean isPurchaseEnabled;

        public AppBuild(boolean firstPartnerBuild, boolean secondPartnerBuild) {
            this.firstPartnerBuild = firstPartnerBuild;
            this.secondPartnerBuild = secondPartnerBuild;
        }

        /**
         * Uses instanceof, so null or any other type gives false; only the two partner flags are
         * compared.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AppBuild)) return false;
            AppBuild that = (AppBuild) other;
            return firstPartnerBuild == that.firstPartnerBuild && secondPartnerBuild == that.secondPartnerBuild;
        }

        @Override
        public int hashCode() {
            // Example: (true, false) hashes to 1 * 31 + 0 = 31 and (false, true) to 0 * 31 + 1 =
            // 1, so the two single-partner cases get different codes.
            int result = firstPartnerBuild ? 1 : 0;
            result = result * 31 + (secondPartnerBuild ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "AppBuild(isFirstPartner=" + firstPartnerBuild + ", isSecondPartner=" + secondPartnerBuild + ')';
        }
    }

    /**
     * A mode's identity is its five constructor values; the remaining booleans are toggles that
     * AppConfig sets after construction and that equals, hashCode and toString ignore.
     */
    public static final class AppMode {
        public final boolean smartEdition;
        public final boolean instantApp;
        public final boolean offlineMode;
        /**
         * sdkMode and sdkSimplifiedMode are not final yet take part in equals and hashCode, so
         * changing either after an AppMode has been used as a hash key changes its hash.
         */
        public boolean sdkMode;
        public boolean sdkSimplifiedMode;
        public boolean skipSplash;
        public boolean loginSplashEnabled;
        public boolean enabled;
        public boolean restricted;
        public boolean alwaysOnline;
        public boolean active;
        public boolean rss;
        public boolean hideImages;
        public boolean oem;
        public boolean fullAccess;
        public boolean freeAccess;
        public boolean skipTrialCheck;
        public boolean disabled;
        public boolean useSearchIcon;
        public boolean privacyRestricted;

        public AppMode(boolean smartEdition, boolean instantApp, boolean offlineMode, boolean sdkMode, boolean sdkSimplifiedMode) {
            this.smartEdition = smartEdition;
            this.instantApp = instantApp;
            this.offlineMode = offlineMode;
            this.sdkMode = sdkMode;
            this.sdkSimplifiedMode = sdkSimplifiedMode;
        }

        public final boolean isSmartEdition() {
            return smartEdition;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AppMode)) return false;
            AppMode that = (AppMode) other;
            return smartEdition == that.smartEdition && instantApp == that.instantApp && offlineMode == that.offlineMode && sdkMode == that.sdkMode && sdkSimplifiedMode == that.sdkSimplifiedMode;
        }

        @Override
        public int hashCode() {
            // Each boolean adds 0 or 1 after the running result is multiplied by 31. Example:
            // smartEdition true and the rest false gives 31 to the fourth power, 923521.
            int result = smartEdition ? 1 : 0;
            result = result * 31 + (instantApp ? 1 : 0);
            result = result * 31 + (offlineMode ? 1 : 0);
            result = result * 31 + (sdkMode ? 1 : 0);
            result = result * 31 + (sdkSimplifiedMode ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "AppMode(isSmartEdition=" + smartEdition + ", isInstantApp=" + instantApp + ", isOfflineMode=" + offlineMode + ", isSdkMode=" + sdkMode + ", isSdkSimplifiedMode=" + sdkSimplifiedMode + ')';
        }
    }

    /**
     * forceWakeLock is the only field without a constructor parameter and is false after
     * construction; it still takes part in equals and hashCode, so setting it makes otherwise
     * equal options differ.
     */
    public static final class SdkModeOptions {
        public boolean allowAddAccount;
        public boolean disableSuggestInstallReaderApp;
        public boolean showExitButton;
        public boolean showHomeFeedButton;
        public boolean showCatalogButton;
        public boolean showMyLibraryButton;
        public boolean showAccountsButton;
        public boolean showSettingsButton;
        public boolean showBookmarksButton;
        public String exitButtonText;
        public boolean forceWakeLock;
        /**
         * Null when sdk_auth_type matched no AuthType value; equals compares it by reference,
         * which is sound for enum constants, and hashCode uses 0 for null.
         */
        public AuthType authType;

        public SdkModeOptions(boolean allowAddAccount, boolean disableSuggestInstallReaderApp, boolean showExitButton, boolean showHomeFeedButton, boolean showCatalogButton, boolean showMyLibraryButton, boolean showAccountsButton, boolean showSettingsButton, boolean showBookmarksButton, String exitButtonText, AuthType authType) {
            this.allowAddAccount = allowAddAccount;
            this.disableSuggestInstallReaderApp = disableSuggestInstallReaderApp;
            this.showExitButton = showExitButton;
            this.showHomeFeedButton = showHomeFeedButton;
            this.showCatalogButton = showCatalogButton;
            this.showMyLibraryButton = showMyLibraryButton;
            this.showAccountsButton = showAccountsButton;
            this.showSettingsButton = showSettingsButton;
            this.showBookmarksButton = showBookmarksButton;
            this.exitButtonText = exitButtonText;
            this.forceWakeLock = false;
            this.authType = authType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SdkModeOptions)) return false;
            SdkModeOptions that = (SdkModeOptions) other;
            return allowAddAccount == that.allowAddAccount && disableSuggestInstallReaderApp == that.disableSuggestInstallReaderApp && showExitButton == that.showExitButton && showHomeFeedButton == that.showHomeFeedButton && showCatalogButton == that.showCatalogButton && showMyLibraryButton == that.showMyLibraryButton && showAccountsButton == that.showAccountsButton && showSettingsButton == that.showSettingsButton && showBookmarksButton == that.showBookmarksButton && Intrinsics.a(exitButtonText, that.exitButtonText) && forceWakeLock == that.forceWakeLock && authType == that.authType;
        }

        @Override
        public int hashCode() {
            int result = allowAddAccount ? 1 : 0;
            result = result * 31 + (disableSuggestInstallReaderApp ? 1 : 0);
            result = result * 31 + (showExitButton ? 1 : 0);
            result = result * 31 + (showHomeFeedButton ? 1 : 0);
            result = result * 31 + (showCatalogButton ? 1 : 0);
            result = result * 31 + (showMyLibraryButton ? 1 : 0);
            result = result * 31 + (showAccountsButton ? 1 : 0);
            result = result * 31 + (showSettingsButton ? 1 : 0);
            result = result * 31 + (showBookmarksButton ? 1 : 0);
            // exitButtonText and authType may be null and then contribute 0.
            result = result * 31 + (exitButtonText == null ? 0 : exitButtonText.hashCode());
            result = result * 31 + (forceWakeLock ? 1 : 0);
            result = result * 31 + (authType == null ? 0 : authType.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "SdkModeOptions(allowAddAccount=" + allowAddAccount + ", disableSuggestInstallReaderApp=" + disableSuggestInstallReaderApp + ", showExitButton=" + showExitButton + ", showHomeFeedButton=" + showHomeFeedButton + ", showCatalogButton=" + showCatalogButton + ", showMyLibraryButton=" + showMyLibraryButton + ", showAccountsButton=" + showAccountsButton + ", showSettingsButton=" + showSettingsButton + ", showBookmarksButton=" + showBookmarksButton + ", exitButtonText=" + exitButtonText + ", forceWakeLock=" + forceWakeLock + ", authType=" + authType + ')';
        }
    }

    /**
     * Numeric codes used to look up the type from sdk_auth_type; the lookup compares getValue, not
     * ordinal, although for these two constants the two happen to agree.
     */
    public enum AuthType {
        JWT(0), ServiceName(1);

        public static final AuthTypeFactory Companion = new AuthTypeFactory();
        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class AuthTypeFactory {
        }
    }

    /**
     * The no-argument constructor turns every option off. exploreMode has no constructor parameter
     * and is left out of equals, hashCode and toString.
     */
    public static final class NavigationOptions {
        public boolean helpEnabled;
        public boolean hotspotMapEnabled;
        public boolean settingsToolbarEnabled;
        public boolean catalogEnabled;
        public boolean exploreMode;

        public NavigationOptions() {
            this.helpEnabled = false;
            this.hotspotMapEnabled = false;
            this.settingsToolbarEnabled = false;
            this.catalogEnabled = false;
        }

        public NavigationOptions(boolean helpEnabled, boolean hotspotMapEnabled, boolean settingsToolbarEnabled, boolean catalogEnabled) {
            this.helpEnabled = helpEnabled;
            this.hotspotMapEnabled = hotspotMapEnabled;
            this.settingsToolbarEnabled = settingsToolbarEnabled;
            this.catalogEnabled = catalogEnabled;
        }

        public final boolean getCatalogEnabled() {
            return catalogEnabled;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof NavigationOptions)) return false;
            NavigationOptions that = (NavigationOptions) other;
            return helpEnabled == that.helpEnabled && hotspotMapEnabled == that.hotspotMapEnabled && settingsToolbarEnabled == that.settingsToolbarEnabled && catalogEnabled == that.catalogEnabled;
        }

        @Override
        public int hashCode() {
            int result = helpEnabled ? 1 : 0;
            result = result * 31 + (hotspotMapEnabled ? 1 : 0);
            result = result * 31 + (settingsToolbarEnabled ? 1 : 0);
            result = result * 31 + (catalogEnabled ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NavigationOptions(isHelpEnabled=" + helpEnabled + ", isHotSpotMapEnabled=" + hotspotMapEnabled + ", isSettingsToolbarEnabled=" + settingsToolbarEnabled + ", isCatalogEnabled=" + catalogEnabled + ')';
        }
    }

    /**
     * Holds the feature switches. The long constructor takes every value explicitly plus two
     * default masks; the fields from searchEnabled on have no parameters, are filled in
     * AppConfig's second pass, and are excluded from equals, hashCode and toString.
     */
    public static final class FeatureFlags {
        public boolean smartFlowEnabled;
        public boolean interestSearchEnabled;
        public boolean articleSearchV2Enabled;
        public boolean smartSearchEnabled;
        public boolean newsfeedEnabled;
        public boolean bookmarksEnabled;
        public boolean bookmarksDialogEnabled;
        public boolean bookmarksPageSetsEnabled;
        public boolean googlePlayEnabled;
        public boolean userChannelEnabled;
        public boolean hideSharing;
        public boolean voteEnabled;
        public boolean commentsEnabled;
        public boolean hotspotsEnabled;
        public boolean beaconsEnabled;
        public boolean translateEnabled;
        public boolean socialSigninEnabled;
        public boolean pianoSigninEnabled;
        public boolean gigyaEnabled;
        public boolean favouriteEnabled;
        public boolean brazeCardsEnabled;
        /**
         * AppConfig passes an ArrayList here; a set default bit 21 replaces the argument with
         * EmptyList.INSTANCE instead.
         */
        public List<String> screenshotDisabledCids;
        public boolean hideRegister;
        public boolean showCustomerSupport;
        public boolean themeSwitchingEnabled;
        /**
         * False after construction; it has no parameter, yet it occupies bit 25 in the mask
         * numbering.
         */
        public boolean newPaymentFlowEnabled;
        public boolean useSystemRateUs;
        public boolean hyphenationDisabled;
        public int autoTranslationFlows;
        public int autoTranslationLimit;
        public boolean showIssuesAutoCleanupOption;
        public boolean isIapAllowed;
        public boolean deleteAccountAvailable;
        public boolean rateUsPromptDisabled;
        public boolean enableDirectPayment;
        public boolean googlePlayIapEnabled;
        public boolean useAnimatedSplashLogo;
        public boolean searchEnabled;
        public boolean premiumLandingEnabled;
        public boolean keywordPreviewDisabled;
        public boolean enabled;
        public boolean publicationAvailable;
        public boolean subscriptionsListEnabled;
        public boolean useTrialDialog;

        /**
         * Mask bits follow field declaration order, not parameter order: bit n of mask1 for n from
         * 0 to 31, then bit n - 32 of mask2. Bit 25 belongs to newPaymentFlowEnabled, which has no
         * parameter and no check, so from useSystemRateUs on each bit index is one higher than the
         * argument's position. Example: useSystemRateUs is argument index 25 but bit 26, 67108864.
         */
        public FeatureFlags(boolean smartFlowEnabled, boolean interestSearchEnabled, boolean articleSearchV2Enabled, boolean smartSearchEnabled, boolean newsfeedEnabled, boolean bookmarksEnabled, boolean bookmarksDialogEnabled, boolean bookmarksPageSetsEnabled, boolean googlePlayEnabled, boolean userChannelEnabled, boolean hideSharing, boolean voteEnabled, boolean commentsEnabled, boolean hotspotsEnabled, boolean beaconsEnabled, boolean translateEnabled, boolean socialSigninEnabled, boolean pianoSigninEnabled, boolean gigyaEnabled, boolean favouriteEnabled, boolean brazeCardsEnabled, List<String> screenshotDisabledCids, boolean hideRegister, boolean showCustomerSupport, boolean themeSwitchingEnabled, boolean useSystemRateUs, boolean hyphenationDisabled, int autoTranslationFlows, int autoTranslationLimit, boolean showIssuesAutoCleanupOption, boolean isIapAllowed, boolean deleteAccountAvailable, boolean rateUsPromptDisabled, boolean enableDirectPayment, boolean googlePlayIapEnabled, boolean useAnimatedSplashLogo, int mask1, int mask2) {
            // Each set bit in mask1/mask2 replaces the matching argument with its default value
            if ((mask1 & 1) != 0) smartFlowEnabled = false;
            if ((mask1 & 2) != 0) interestSearchEnabled = false;
            if ((mask1 & 4) != 0) articleSearchV2Enabled = false;
            if ((mask1 & 8) != 0) smartSearchEnabled = false;
            if ((mask1 & 16) != 0) newsfeedEnabled = false;
            if ((mask1 & 32) != 0) bookmarksEnabled = false;
            if ((mask1 & 64) != 0) bookmarksDialogEnabled = false;
            if ((mask1 & 128) != 0) bookmarksPageSetsEnabled = false;
            if ((mask1 & 256) != 0) googlePlayEnabled = false;
            if ((mask1 & 512) != 0) userChannelEnabled = false;
            if ((mask1 & 1024) != 0) hideSharing = false;
            if ((mask1 & 2048) != 0) voteEnabled = false;
            if ((mask1 & 4096) != 0) commentsEnabled = false;
            if ((mask1 & 8192) != 0) hotspotsEnabled = false;
            if ((mask1 & 16384) != 0) beaconsEnabled = false;
            if ((mask1 & 32768) != 0) translateEnabled = false;
            if ((mask1 & 65536) != 0) socialSigninEnabled = false;
            if ((mask1 & 131072) != 0) pianoSigninEnabled = false;
            if ((mask1 & 262144) != 0) gigyaEnabled = false;
            if ((mask1 & 524288) != 0) favouriteEnabled = false;
            if ((mask1 & 1048576) != 0) brazeCardsEnabled = false;
            if ((mask1 & 2097152) != 0) screenshotDisabledCids = EmptyList.INSTANCE;
            if ((mask1 & 4194304) != 0) hideRegister = false;
            if ((mask1 & 8388608) != 0) showCustomerSupport = false;
            if ((mask1 & 16777216) != 0) themeSwitchingEnabled = false;
            // newPaymentFlowEnabled = false (default, not parameterized)
            if ((mask1 & 67108864) != 0) useSystemRateUs = false;
            if ((mask1 & 134217728) != 0) hyphenationDisabled = false;
            if ((mask1 & 268435456) != 0) autoTranslationFlows = 0;
            if ((mask1 & 536870912) != 0) autoTranslationLimit = 0;
            // Not every default is false: a set bit forces showIssuesAutoCleanupOption,
            // isIapAllowed, deleteAccountAvailable and rateUsPromptDisabled to true.
            if ((mask1 & 1073741824) != 0) showIssuesAutoCleanupOption = true;
            // 0x80000000 is the int sign bit, bit 31; the test works because the result is
            // compared with 0 rather than checked for being positive.
            if ((mask1 & 0x80000000) != 0) isIapAllowed = true;
            if ((mask2 & 1) != 0) deleteAccountAvailable = true;
            if ((mask2 & 2) != 0) rateUsPromptDisabled = true;
            if ((mask2 & 4) != 0) enableDirectPayment = false;
            if ((mask2 & 8) != 0) googlePlayIapEnabled = false;
            if ((mask2 & 16) != 0) useAnimatedSplashLogo = false;

            this.smartFlowEnabled = smartFlowEnabled;
            this.interestSearchEnabled = interestSearchEnabled;
            this.articleSearchV2Enabled = articleSearchV2Enabled;
            this.smartSearchEnabled = smartSearchEnabled;
            this.newsfeedEnabled = newsfeedEnabled;
            this.bookmarksEnabled = bookmarksEnabled;
            this.bookmarksDialogEnabled = bookmarksDialogEnabled;
            this.bookmarksPageSetsEnabled = bookmarksPageSetsEnabled;
            this.googlePlayEnabled = googlePlayEnabled;
            this.userChannelEnabled = userChannelEnabled;
            this.hideSharing = hideSharing;
            this.voteEnabled = voteEnabled;
            this.commentsEnabled = commentsEnabled;
            this.hotspotsEnabled = hotspotsEnabled;
            this.beaconsEnabled = beaconsEnabled;
            this.translateEnabled = translateEnabled;
            this.socialSigninEnabled = socialSigninEnabled;
            this.pianoSigninEnabled = pianoSigninEnabled;
            this.gigyaEnabled = gigyaEnabled;
            this.favouriteEnabled = favouriteEnabled;
            this.brazeCardsEnabled = brazeCardsEnabled;
            this.screenshotDisabledCids = screenshotDisabledCids;
            this.hideRegister = hideRegister;
            this.showCustomerSupport = showCustomerSupport;
            this.themeSwitchingEnabled = themeSwitchingEnabled;
            // Starts false in every case; no mask bit or argument can change it.
            this.newPaymentFlowEnabled = false;
            this.useSystemRateUs = useSystemRateUs;
            this.hyphenationDisabled = hyphenationDisabled;
            this.autoTranslationFlows = autoTranslationFlows;
            this.autoTranslationLimit = autoTranslationLimit;
            this.showIssuesAutoCleanupOption = showIssuesAutoCleanupOption;
            this.isIapAllowed = isIapAllowed;
            this.deleteAccountAvailable = deleteAccountAvailable;
            this.rateUsPromptDisabled = rateUsPromptDisabled;
            this.enableDirectPayment = enableDirectPayment;
            this.googlePlayIapEnabled = googlePlayIapEnabled;
            this.useAnimatedSplashLogo = useAnimatedSplashLogo;
        }

        /**
         * mask1 -1 has all 32 bits set and mask2 31 sets bits 0 to 4, so every passed argument is
         * replaced by its default: switches false, both translation numbers 0,
         * screenshotDisabledCids empty, and showIssuesAutoCleanupOption, isIapAllowed,
         * deleteAccountAvailable and rateUsPromptDisabled true.
         */
        public FeatureFlags() {
            this(
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, EmptyList.INSTANCE, false, false, false, false, false, 0, 0, false,
                    false, false, false, false, false, false, -1, 31
            );
        }

        @Override
        public int hashCode() {
            int result = smartFlowEnabled ? 1 : 0;
            result = result * 31 + (interestSearchEnabled ? 1 : 0);
            result = result * 31 + (articleSearchV2Enabled ? 1 : 0);
            result = result * 31 + (smartSearchEnabled ? 1 : 0);
            result = result * 31 + (newsfeedEnabled ? 1 : 0);
            result = result * 31 + (bookmarksEnabled ? 1 : 0);
            result = result * 31 + (bookmarksDialogEnabled ? 1 : 0);
            result = result * 31 + (bookmarksPageSetsEnabled ? 1 : 0);
            result = result * 31 + (googlePlayEnabled ? 1 : 0);
            result = result * 31 + (userChannelEnabled ? 1 : 0);
            result = result * 31 + (hideSharing ? 1 : 0);
            result = result * 31 + (voteEnabled ? 1 : 0);
            result = result * 31 + (commentsEnabled ? 1 : 0);
            result = result * 31 + (hotspotsEnabled ? 1 : 0);
            result = result * 31 + (beaconsEnabled ? 1 : 0);
            result = result * 31 + (translateEnabled ? 1 : 0);
            result = result * 31 + (socialSigninEnabled ? 1 : 0);
            result = result * 31 + (pianoSigninEnabled ? 1 : 0);
            result = result * 31 + (gigyaEnabled ? 1 : 0);
            result = result * 31 + (favouriteEnabled ? 1 : 0);
            result = result * 31 + (brazeCardsEnabled ? 1 : 0);
            // screenshotDisabledCids is dereferenced directly, so it must be non-null whenever
            // hashCode runs.
            result = result * 31 + screenshotDisabledCids.hashCode();
            result = result * 31 + (hideRegister ? 1 : 0);
            result = result * 31 + (showCustomerSupport ? 1 : 0);
            result = result * 31 + (themeSwitchingEnabled ? 1 : 0);
            result = result * 31 + (newPaymentFlowEnabled ? 1 : 0);
            result = result * 31 + (useSystemRateUs ? 1 : 0);
            result = result * 31 + (hyphenationDisabled ? 1 : 0);
            result = result * 31 + autoTranslationFlows;
            result = result * 31 + autoTranslationLimit;
            result = result * 31 + (showIssuesAutoCleanupOption ? 1 : 0);
            result = result * 31 + (isIapAllowed ? 1 : 0);
            result = result * 31 + (deleteAccountAvailable ? 1 : 0);
            result = result * 31 + (rateUsPromptDisabled ? 1 : 0);
            result = result * 31 + (enableDirectPayment ? 1 : 0);
            result = result * 31 + (googlePlayIapEnabled ? 1 : 0);
            result = result * 31 + (useAnimatedSplashLogo ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "FeatureFlags(isSmartFlowEnabled=" + smartFlowEnabled + ", isInterestSearchEnabled=" + interestSearchEnabled + ", isArticleSearchV2Enabled=" + articleSearchV2Enabled + ", isSmartSearchEnabled=" + smartSearchEnabled + ", isNewsfeedEnabled=" + newsfeedEnabled + ", isBookmarksEnabled=" + bookmarksEnabled + ", isBookmarksDialogEnabled=" + bookmarksDialogEnabled + ", isBookmarksPageSetsEnabled=" + bookmarksPageSetsEnabled + ", isGooglePlayEnabled=" + googlePlayEnabled + ", isUserChannelEnabled=" + userChannelEnabled + ", isHideSharing=" + hideSharing + ", isVoteEnabled=" + voteEnabled + ", isCommentsEnabled=" + commentsEnabled + ", isHotspotsEnable=" + hotspotsEnabled + ", isBeaconsEnabled=" + beaconsEnabled + ", isTranslateEnabled=" + translateEnabled + ", isSocialSigninEnabled=" + socialSigninEnabled + ", isPianoSigninEnabled=" + pianoSigninEnabled + ", isGigyaEnabled=" + gigyaEnabled + ", isFavouriteEnabled=" + favouriteEnabled + ", isBrazeCardsEnabled=" + brazeCardsEnabled + ", screenshotDisabledCids=" + screenshotDisabledCids + ", isHideRegister=" + hideRegister + ", isShowCustomerSupport=" + showCustomerSupport + ", isThemeSwitchingEnabled=" + themeSwitchingEnabled + ", isNewPaymentFlowEnabled=" + newPaymentFlowEnabled + ", useSystemRateUs=" + useSystemRateUs + ", hyphenationDisabled=" + hyphenationDisabled + ", autoTranslationFlows=" + autoTranslationFlows + ", autoTranslationLimit=" + autoTranslationLimit + ", showIssuesAutoCleanupOption=" + showIssuesAutoCleanupOption + ", isIapAllowed=" + isIapAllowed + ", isDeleteAccountAvailable=" + deleteAccountAvailable + ", rateUsPromptDisabled=" + rateUsPromptDisabled + ", enableDirectPayment=" + enableDirectPayment + ", googlePlayIapEnabled=" + googlePlayIapEnabled + ", useAnimatedSplashLogo=" + useAnimatedSplashLogo + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FeatureFlags)) return false;
            FeatureFlags that = (FeatureFlags) other;
            // Compares the same constructor-backed fields that hashCode mixes, including
            // newPaymentFlowEnabled, and none of the second-pass fields from searchEnabled on.
            return smartFlowEnabled == that.smartFlowEnabled &&
                    interestSearchEnabled == that.interestSearchEnabled &&
                    articleSearchV2Enabled == that.articleSearchV2Enabled &&
                    smartSearchEnabled == that.smartSearchEnabled &&
                    newsfeedEnabled == that.newsfeedEnabled &&
                    bookmarksEnabled == that.bookmarksEnabled &&
                    bookmarksDialogEnabled == that.bookmarksDialogEnabled &&
                    bookmarksPageSetsEnabled == that.bookmarksPageSetsEnabled &&
                    googlePlayEnabled == that.googlePlayEnabled &&
                    userChannelEnabled == that.userChannelEnabled &&
                    hideSharing == that.hideSharing &&
                    voteEnabled == that.voteEnabled &&
                    commentsEnabled == that.commentsEnabled &&
                    hotspotsEnabled == that.hotspotsEnabled &&
                    beaconsEnabled == that.beaconsEnabled &&
                    translateEnabled == that.translateEnabled &&
                    socialSigninEnabled == that.socialSigninEnabled &&
                    pianoSigninEnabled == that.pianoSigninEnabled &&
                    gigyaEnabled == that.gigyaEnabled &&
                    favouriteEnabled == that.favouriteEnabled &&
                    brazeCardsEnabled == that.brazeCardsEnabled &&
                    Intrinsics.a(screenshotDisabledCids, that.screenshotDisabledCids) &&
                    hideRegister == that.hideRegister &&
                    showCustomerSupport == that.showCustomerSupport &&
                    themeSwitchingEnabled == that.themeSwitchingEnabled &&
                    newPaymentFlowEnabled == that.newPaymentFlowEnabled &&
                    useSystemRateUs == that.useSystemRateUs &&
                    hyphenationDisabled == that.hyphenationDisabled &&
                    autoTranslationFlows == that.autoTranslationFlows &&
                    autoTranslationLimit == that.autoTranslationLimit &&
                    showIssuesAutoCleanupOption == that.showIssuesAutoCleanupOption &&
                    isIapAllowed == that.isIapAllowed &&
                    deleteAccountAvailable == that.deleteAccountAvailable &&
                    rateUsPromptDisabled == that.rateUsPromptDisabled &&
                    enableDirectPayment == that.enableDirectPayment &&
                    googlePlayIapEnabled == that.googlePlayIapEnabled &&
                    useAnimatedSplashLogo == that.useAnimatedSplashLogo;
        }

    }

    /**
     * dataManagementEnabled and publishersVisible are filled after construction and are not
     * covered by equals, hashCode or toString; every other field comes from the constructor.
     */
    public static final class SettingsOptions {
        public boolean dataManagementEnabled;
        public boolean publishersVisible;

        public boolean isDataManagementEnabled() {
            return dataManagementEnabled;
        }

        public boolean isPublishersVisible() {
            return publishersVisible;
        }

        public boolean infoEnabled;
        public boolean tipsEnabled;
        public boolean dataStoragePathEnabled;
        public boolean backgroundUpdatesEnabled;
        public boolean smartZoomEnabled;
        public boolean fullscreenEnabled;
        public boolean fullscreenHighlightsEnabled;
        public boolean postponeSleepEnabled;
        public String prefFeedbackEmail;
        public String prefFeedbackPhoneNumber;
        public int autoCleanupDefault;
        public boolean accountManagementEnabled;
        public boolean deviceAccountManagementEnabled;
        public boolean subscriptionManagementEnabled;
        public boolean radioSupport;
        public boolean localTtsAvailable;
        public boolean subscriptionChangeAllowed;
        public boolean creditCardManagementEnabled;
        public boolean showTimeLimitedLicenseDialog;

        /**
         * Default instance: every switch off, both feedback strings null and autoCleanupDefault
         * -1.
         */
        public SettingsOptions() {
            this(false, false, false, false, false, false, false, false, null, null, -1, false, false, false, false, false, false, false, false);
        }

        public SettingsOptions(boolean infoEnabled, boolean tipsEnabled, boolean dataStoragePathEnabled, boolean backgroundUpdatesEnabled, boolean smartZoomEnabled, boolean fullscreenEnabled, boolean fullscreenHighlightsEnabled, boolean postponeSleepEnabled, String prefFeedbackEmail, String prefFeedbackPhoneNumber, int autoCleanupDefault, boolean accountManagementEnabled, boolean deviceAccountManagementEnabled, boolean subscriptionManagementEnabled, boolean radioSupport, boolean localTtsAvailable, boolean subscriptionChangeAllowed, boolean creditCardManagementEnabled, boolean showTimeLimitedLicenseDialog) {
            this.infoEnabled = infoEnabled;
            this.tipsEnabled = tipsEnabled;
            this.dataStoragePathEnabled = dataStoragePathEnabled;
            this.backgroundUpdatesEnabled = backgroundUpdatesEnabled;
            this.smartZoomEnabled = smartZoomEnabled;
            this.fullscreenEnabled = fullscreenEnabled;
            this.fullscreenHighlightsEnabled = fullscreenHighlightsEnabled;
            this.postponeSleepEnabled = postponeSleepEnabled;
            this.prefFeedbackEmail = prefFeedbackEmail;
            this.prefFeedbackPhoneNumber = prefFeedbackPhoneNumber;
            this.autoCleanupDefault = autoCleanupDefault;
            this.accountManagementEnabled = accountManagementEnabled;
            this.deviceAccountManagementEnabled = deviceAccountManagementEnabled;
            this.subscriptionManagementEnabled = subscriptionManagementEnabled;
            this.radioSupport = radioSupport;
            this.localTtsAvailable = localTtsAvailable;
            this.subscriptionChangeAllowed = subscriptionChangeAllowed;
            this.creditCardManagementEnabled = creditCardManagementEnabled;
            this.showTimeLimitedLicenseDialog = showTimeLimitedLicenseDialog;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SettingsOptions)) return false;
            SettingsOptions that = (SettingsOptions) other;
            return infoEnabled == that.infoEnabled && tipsEnabled == that.tipsEnabled && dataStoragePathEnabled == that.dataStoragePathEnabled && backgroundUpdatesEnabled == that.backgroundUpdatesEnabled && smartZoomEnabled == that.smartZoomEnabled && fullscreenEnabled == that.fullscreenEnabled && fullscreenHighlightsEnabled == that.fullscreenHighlightsEnabled && postponeSleepEnabled == that.postponeSleepEnabled && Intrinsics.a(prefFeedbackEmail, that.prefFeedbackEmail) && Intrinsics.a(prefFeedbackPhoneNumber, that.prefFeedbackPhoneNumber) && autoCleanupDefault == that.autoCleanupDefault && accountManagementEnabled == that.accountManagementEnabled && deviceAccountManagementEnabled == that.deviceAccountManagementEnabled && subscriptionManagementEnabled == that.subscriptionManagementEnabled && radioSupport == that.radioSupport && localTtsAvailable == that.localTtsAvailable && subscriptionChangeAllowed == that.subscriptionChangeAllowed && creditCardManagementEnabled == that.creditCardManagementEnabled && showTimeLimitedLicenseDialog == that.showTimeLimitedLicenseDialog;
        }

        @Override
        public int hashCode() {
            int result = infoEnabled ? 1 : 0;
            result = result * 31 + (tipsEnabled ? 1 : 0);
            result = result * 31 + (dataStoragePathEnabled ? 1 : 0);
            result = result * 31 + (backgroundUpdatesEnabled ? 1 : 0);
            result = result * 31 + (smartZoomEnabled ? 1 : 0);
            result = result * 31 + (fullscreenEnabled ? 1 : 0);
            result = result * 31 + (fullscreenHighlightsEnabled ? 1 : 0);
            result = result * 31 + (postponeSleepEnabled ? 1 : 0);
            // The feedback strings may be null, as the no-argument constructor leaves them, and
            // then contribute 0.
            result = result * 31 + (prefFeedbackEmail == null ? 0 : prefFeedbackEmail.hashCode());
            result = result * 31 + (prefFeedbackPhoneNumber == null ? 0 : prefFeedbackPhoneNumber.hashCode());
            result = result * 31 + autoCleanupDefault;
            result = result * 31 + (accountManagementEnabled ? 1 : 0);
            result = result * 31 + (deviceAccountManagementEnabled ? 1 : 0);
            result = result * 31 + (subscriptionManagementEnabled ? 1 : 0);
            result = result * 31 + (radioSupport ? 1 : 0);
            result = result * 31 + (localTtsAvailable ? 1 : 0);
            result = result * 31 + (subscriptionChangeAllowed ? 1 : 0);
            result = result * 31 + (creditCardManagementEnabled ? 1 : 0);
            result = result * 31 + (showTimeLimitedLicenseDialog ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SettingsOption(isInfoEnabled=" + infoEnabled + ", isTipsEnabled=" + tipsEnabled + ", isDataStoragePathEnabled=" + dataStoragePathEnabled + ", isBackgroundUpdatesEnabled=" + backgroundUpdatesEnabled + ", isSmartZoomEnabled=" + smartZoomEnabled + ", isFullscreenEnabled=" + fullscreenEnabled + ", isFullscreenHighlightsEnabled=" + fullscreenHighlightsEnabled + ", isPostponeSleepEnabled=" + postponeSleepEnabled + ", prefFeedbackEmail=" + prefFeedbackEmail + ", prefFeedbackPhoneNumber=" + prefFeedbackPhoneNumber + ", autoCleanupDefault=" + autoCleanupDefault + ", isAccountManagementEnabled=" + accountManagementEnabled + ", isDeviceAccountManagementEnabled=" + deviceAccountManagementEnabled + ", isSubscriptionManagementEnabled=" + subscriptionManagementEnabled + ", isRadioSupport=" + radioSupport + ", isLocalTTSAvailable=" + localTtsAvailable + ", isSubscriptionChangeAllowed=" + subscriptionChangeAllowed + ", isCreditCardManagementEnabled=" + creditCardManagementEnabled + ", showTimeLimitedLicenseDialog=" + showTimeLimitedLicenseDialog + ')';
        }
    }

    /**
     * The default constructor leaves the web id null; hashCode maps that null to 0.
     */
    public static final class AnalyticsSettings {
        public boolean enableGoogleAnalytics;
        public boolean sendUserIdAsUserProperty;
        public String googleAnalyticsWebId;

        public AnalyticsSettings() {
            this.enableGoogleAnalytics = false;
            this.sendUserIdAsUserProperty = false;
            this.googleAnalyticsWebId = null;
        }

        public AnalyticsSettings(boolean enableGoogleAnalytics, boolean sendUserIdAsUserProperty, String googleAnalyticsWebId) {
            this.enableGoogleAnalytics = enableGoogleAnalytics;
            this.sendUserIdAsUserProperty = sendUserIdAsUserProperty;
            this.googleAnalyticsWebId = googleAnalyticsWebId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AnalyticsSettings)) return false;
            AnalyticsSettings that = (AnalyticsSettings) other;
            return enableGoogleAnalytics == that.enableGoogleAnalytics && sendUserIdAsUserProperty == that.sendUserIdAsUserProperty && Intrinsics.a(googleAnalyticsWebId, that.googleAnalyticsWebId);
        }

        @Override
        public int hashCode() {
            int result = enableGoogleAnalytics ? 1 : 0;
            result = result * 31 + (sendUserIdAsUserProperty ? 1 : 0);
            result = result * 31 + (googleAnalyticsWebId == null ? 0 : googleAnalyticsWebId.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "AnalyticsSettings(isEnableGoogleAnalytics=" + enableGoogleAnalytics + ", isSendUserIdAsUserProperty=" + sendUserIdAsUserProperty + ", googleAnalyticsWebId=" + googleAnalyticsWebId + ')';
        }
    }

    /**
     * updateInterval is in milliseconds, as computed by AppConfig. issueLimit and restricted are
     * second-pass fields outside equals, hashCode and toString, and there is no no-argument
     * constructor.
     */
    public static final class CatalogSettings {
        public int defaultAppPanel;
        public boolean booksSection;
        public boolean usePublicationDetailsAsOrderView;
        public boolean presentIssueAsExemplar;
        public boolean nonContextualSearchEnabled;
        public boolean issueOpenOrderIfNotDownloaded;
        public boolean issueOpenOrderAllowDirectOpen;
        public int updateInterval;
        public int issueBalanceAlert;
        public String cidPrivilege;
        public boolean showTrialAlert;
        public int booksResetInterval;
        public int issueLimit;
        public boolean restricted;

        public CatalogSettings(int defaultAppPanel, boolean booksSection, boolean usePublicationDetailsAsOrderView, boolean presentIssueAsExemplar, boolean nonContextualSearchEnabled, boolean issueOpenOrderIfNotDownloaded, boolean issueOpenOrderAllowDirectOpen, int updateInterval, int issueBalanceAlert, String cidPrivilege, boolean showTrialAlert, int booksResetInterval) {
            this.defaultAppPanel = defaultAppPanel;
            this.booksSection = booksSection;
            this.usePublicationDetailsAsOrderView = usePublicationDetailsAsOrderView;
            this.presentIssueAsExemplar = presentIssueAsExemplar;
            this.nonContextualSearchEnabled = nonContextualSearchEnabled;
            this.issueOpenOrderIfNotDownloaded = issueOpenOrderIfNotDownloaded;
            this.issueOpenOrderAllowDirectOpen = issueOpenOrderAllowDirectOpen;
            this.updateInterval = updateInterval;
            this.issueBalanceAlert = issueBalanceAlert;
            this.cidPrivilege = cidPrivilege;
            this.showTrialAlert = showTrialAlert;
            this.booksResetInterval = booksResetInterval;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode(x) returns x itself, so mixing an int with or without it gives the
            // same result.
            int result = Integer.hashCode(defaultAppPanel);
            result = result * 31 + (booksSection ? 1 : 0);
            result = result * 31 + (usePublicationDetailsAsOrderView ? 1 : 0);
            result = result * 31 + (presentIssueAsExemplar ? 1 : 0);
            result = result * 31 + (nonContextualSearchEnabled ? 1 : 0);
            result = result * 31 + (issueOpenOrderIfNotDownloaded ? 1 : 0);
            result = result * 31 + (issueOpenOrderAllowDirectOpen ? 1 : 0);
            result = result * 31 + updateInterval;
            result = result * 31 + issueBalanceAlert;
            // cidPrivilege is dereferenced directly, so it must be non-null whenever hashCode
            // runs.
            result = result * 31 + cidPrivilege.hashCode();
            result = result * 31 + (showTrialAlert ? 1 : 0);
            result = result * 31 + Integer.hashCode(booksResetInterval);
            return result;
        }

        @Override
        public String toString() {
            return "CatalogSettings(defaultAppPanel=" + defaultAppPanel + ", booksSection=" + booksSection + ", usePublicationDetailsAsOrderView=" + usePublicationDetailsAsOrderView + ", presentIssueAsExemplar=" + presentIssueAsExemplar + ", nonContextualSearchEnabled=" + nonContextualSearchEnabled + ", issueOpenOrderIfNotDownloaded=" + issueOpenOrderIfNotDownloaded + ", issueOpenOrderAllowDirectOpen=" + issueOpenOrderAllowDirectOpen + ", updateInterval=" + updateInterval + ", issueBalanceAlert=" + issueBalanceAlert + ", cidPrivilege=" + cidPrivilege + ", isShowTrialAlert=" + showTrialAlert + ", booksResetInterval=" + booksResetInterval + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof CatalogSettings)) return false;
            CatalogSettings that = (CatalogSettings) other;
            return defaultAppPanel == that.defaultAppPanel &&
                    booksSection == that.booksSection &&
                    usePublicationDetailsAsOrderView == that.usePublicationDetailsAsOrderView &&
                    presentIssueAsExemplar == that.presentIssueAsExemplar &&
                    nonContextualSearchEnabled == that.nonContextualSearchEnabled &&
                    issueOpenOrderIfNotDownloaded == that.issueOpenOrderIfNotDownloaded &&
                    issueOpenOrderAllowDirectOpen == that.issueOpenOrderAllowDirectOpen &&
                    updateInterval == that.updateInterval &&
                    issueBalanceAlert == that.issueBalanceAlert &&
                    Intrinsics.a(cidPrivilege, that.cidPrivilege) &&
                    showTrialAlert == that.showTrialAlert &&
                    booksResetInterval == that.booksResetInterval;
        }

    }

    /**
     * legalUrl receives the terms-of-use address from AppConfig. All seven strings may be null,
     * which hashCode maps to 0.
     */
    public static final class AboutInfoSettings {
        public String facebookUrl;
        public String twitterUrl;
        public String instagramUrl;
        public String youtubeUrl;
        public String privacyPolicyUrl;
        public String legalUrl;
        public String fairUsage;

        public AboutInfoSettings() {
            this.facebookUrl = null;
            this.twitterUrl = null;
            this.instagramUrl = null;
            this.youtubeUrl = null;
            this.privacyPolicyUrl = null;
            this.legalUrl = null;
            this.fairUsage = null;
        }

        public AboutInfoSettings(String facebookUrl, String twitterUrl, String instagramUrl, String youtubeUrl, String privacyPolicyUrl, String legalUrl, String fairUsage) {
            this.facebookUrl = facebookUrl;
            this.twitterUrl = twitterUrl;
            this.instagramUrl = instagramUrl;
            this.youtubeUrl = youtubeUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            this.legalUrl = legalUrl;
            this.fairUsage = fairUsage;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AboutInfoSettings)) return false;
            AboutInfoSettings that = (AboutInfoSettings) other;
            return Intrinsics.a(facebookUrl, that.facebookUrl) && Intrinsics.a(twitterUrl, that.twitterUrl) && Intrinsics.a(instagramUrl, that.instagramUrl) && Intrinsics.a(youtubeUrl, that.youtubeUrl) && Intrinsics.a(privacyPolicyUrl, that.privacyPolicyUrl) && Intrinsics.a(legalUrl, that.legalUrl) && Intrinsics.a(fairUsage, that.fairUsage);
        }

        @Override
        public int hashCode() {
            int result = facebookUrl == null ? 0 : facebookUrl.hashCode();
            result = result * 31 + (twitterUrl == null ? 0 : twitterUrl.hashCode());
            result = result * 31 + (instagramUrl == null ? 0 : instagramUrl.hashCode());
            result = result * 31 + (youtubeUrl == null ? 0 : youtubeUrl.hashCode());
            result = result * 31 + (privacyPolicyUrl == null ? 0 : privacyPolicyUrl.hashCode());
            result = result * 31 + (legalUrl == null ? 0 : legalUrl.hashCode());
            result = result * 31 + (fairUsage == null ? 0 : fairUsage.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "AboutInfoSettings(facebookUrl=" + facebookUrl + ", twitterUrl=" + twitterUrl + ", instagramUrl=" + instagramUrl + ", youtubeUrl=" + youtubeUrl + ", privacyPolicyUrl=" + privacyPolicyUrl + ", legalUrl=" + legalUrl + ", fairUsage=" + fairUsage + ')';
        }
    }

    /**
     * seldeFenSupported and addCornerPageMenu have no parameter and start false;
     * pageviewImpressionThreshold has no parameter either and is 5000 only when mask bit 22 is
     * set, otherwise 0. paywallEnabled and showLeadImage are second-pass fields outside equals,
     * hashCode and toString.
     */
    public static final class ReadingSettings {
        public int minArticleWidth;
        public boolean addWatermark;
        public String watermarkFormat;
        public boolean articleToolbarPageViewButtonEnabled;
        public boolean articleToolbarListenButtonEnabled;
        public boolean articleToolbarCopyEnabled;
        public boolean articleHashsymbolInHashtagEnabled;
        public boolean articleOnlineShowByline;
        public boolean seldeFenSupported;
        public boolean showSimilarArticle;
        public boolean navigationPanelEnabled;
        public boolean showBookmarkSection;
        public boolean addCornerPageMenu;
        public boolean showLongTapMenuForEmptyArticle;
        public boolean openArticleInSeparateFragment;
        public boolean singleTapZoomDefault;
        public boolean showSection;
        public boolean showSectionForNewspapers;
        public ChannelFeedArticleAccessMode channelFeedArticleAccessMode;
        public boolean channelFeedArticleAccessModeTrial;
        public boolean localTtsDefault;
        public boolean zoomInOnPageViewSwitchEnabled;
        public int pageviewImpressionThreshold;
        public int bookLocationDivider;
        public boolean tipsEnabled;
        public int bodyTextDefaultSize;
        public int textScalingStep;
        public boolean paywallEnabled;
        public boolean showLeadImage;

        /**
         * mask 134217727 is 2 to the 27th minus 1, with bits 0 to 26 all set, so every default
         * applies: minArticleWidth 0, addWatermark true, watermarkFormat "",
         * navigationPanelEnabled, showBookmarkSection, openArticleInSeparateFragment,
         * zoomInOnPageViewSwitchEnabled and tipsEnabled true, mode Free, threshold 5000,
         * bookLocationDivider 1000, bodyTextDefaultSize 16, textScalingStep 1, all else false. The
         * two null arguments are replaced, so hashCode works on this instance.
         */
        public ReadingSettings() {
            this(0, false, null, false, false, false, false, false, false, false, false, false, false, false, false, false, null, false, false, false, 0, false, 0, 0, 134217727);
        }

        /**
         * Mask bits follow field declaration order. Bits 8 and 12 belong to seldeFenSupported and
         * addCornerPageMenu, which have no check, so from showSimilarArticle on the bit index runs
         * ahead of the argument position. Example: showSimilarArticle is argument index 8 but bit
         * 9, 512.
         */
        public ReadingSettings(int minArticleWidth, boolean addWatermark, String watermarkFormat, boolean articleToolbarPageViewButtonEnabled, boolean articleToolbarListenButtonEnabled, boolean articleToolbarCopyEnabled, boolean articleHashsymbolInHashtagEnabled, boolean articleOnlineShowByline, boolean showSimilarArticle, boolean navigationPanelEnabled, boolean showBookmarkSection, boolean showLongTapMenuForEmptyArticle, boolean openArticleInSeparateFragment, boolean singleTapZoomDefault, boolean showSection, boolean showSectionForNewspapers, ChannelFeedArticleAccessMode channelFeedArticleAccessMode, boolean channelFeedArticleAccessModeTrial, boolean localTtsDefault, boolean zoomInOnPageViewSwitchEnabled, int bookLocationDivider, boolean tipsEnabled, int bodyTextDefaultSize, int textScalingStep, int mask) {
            // Each set bit in mask replaces the matching argument with its default value
            if ((mask & 1) != 0) minArticleWidth = 0;
            if ((mask & 2) != 0) addWatermark = true;
            if ((mask & 4) != 0) watermarkFormat = "";
            if ((mask & 8) != 0) articleToolbarPageViewButtonEnabled = false;
            if ((mask & 16) != 0) articleToolbarListenButtonEnabled = false;
            if ((mask & 32) != 0) articleToolbarCopyEnabled = false;
            if ((mask & 64) != 0) articleHashsymbolInHashtagEnabled = false;
            if ((mask & 128) != 0) articleOnlineShowByline = false;
            // seldeFenSupported = false default
            if ((mask & 512) != 0) showSimilarArticle = false;
            if ((mask & 1024) != 0) navigationPanelEnabled = true;
            if ((mask & 2048) != 0) showBookmarkSection = true;
            // addCornerPageMenu = false default
            if ((mask & 8192) != 0) showLongTapMenuForEmptyArticle = false;
            if ((mask & 16384) != 0) openArticleInSeparateFragment = true;
            if ((mask & 32768) != 0) singleTapZoomDefault = false;
            if ((mask & 65536) != 0) showSection = false;
            if ((mask & 131072) != 0) showSectionForNewspapers = false;
            if ((mask & 262144) != 0) channelFeedArticleAccessMode = ChannelFeedArticleAccessMode.Free;
            if ((mask & 524288) != 0) channelFeedArticleAccessModeTrial = false;
            if ((mask & 1048576) != 0) localTtsDefault = false;
            if ((mask & 2097152) != 0) zoomInOnPageViewSwitchEnabled = true;
            // pageviewImpressionThreshold has no parameter, so this writes the field itself and
            // the self-assignment below keeps it; without bit 22 the field stays at the int
            // default 0.
            if ((mask & 4194304) != 0) pageviewImpressionThreshold = 5000;
            if ((mask & 8388608) != 0) bookLocationDivider = 1000;
            if ((mask & 16777216) != 0) tipsEnabled = true;
            if ((mask & 33554432) != 0) bodyTextDefaultSize = 16;
            if ((mask & 67108864) != 0) textScalingStep = 1;

            this.minArticleWidth = minArticleWidth;
            this.addWatermark = addWatermark;
            this.watermarkFormat = watermarkFormat;
            this.articleToolbarPageViewButtonEnabled = articleToolbarPageViewButtonEnabled;
            this.articleToolbarListenButtonEnabled = articleToolbarListenButtonEnabled;
            this.articleToolbarCopyEnabled = articleToolbarCopyEnabled;
            this.articleHashsymbolInHashtagEnabled = articleHashsymbolInHashtagEnabled;
            this.articleOnlineShowByline = articleOnlineShowByline;
            this.seldeFenSupported = false;
            this.showSimilarArticle = showSimilarArticle;
            this.navigationPanelEnabled = navigationPanelEnabled;
            this.showBookmarkSection = showBookmarkSection;
            this.addCornerPageMenu = false;
            this.showLongTapMenuForEmptyArticle = showLongTapMenuForEmptyArticle;
            this.openArticleInSeparateFragment = openArticleInSeparateFragment;
            this.singleTapZoomDefault = singleTapZoomDefault;
            this.showSection = showSection;
            this.showSectionForNewspapers = showSectionForNewspapers;
            this.channelFeedArticleAccessMode = channelFeedArticleAccessMode;
            this.channelFeedArticleAccessModeTrial = channelFeedArticleAccessModeTrial;
            this.localTtsDefault = localTtsDefault;
            this.zoomInOnPageViewSwitchEnabled = zoomInOnPageViewSwitchEnabled;
            this.pageviewImpressionThreshold = pageviewImpressionThreshold;
            this.bookLocationDivider = bookLocationDivider;
            this.tipsEnabled = tipsEnabled;
            this.bodyTextDefaultSize = bodyTextDefaultSize;
            this.textScalingStep = textScalingStep;
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(minArticleWidth);
            result = result * 31 + (addWatermark ? 1 : 0);
            // watermarkFormat and channelFeedArticleAccessMode are dereferenced directly, so
            // neither may be null when hashCode runs; the mask defaults turn nulls into "" and
            // Free.
            result = result * 31 + watermarkFormat.hashCode();
            result = result * 31 + (articleToolbarPageViewButtonEnabled ? 1 : 0);
            result = result * 31 + (articleToolbarListenButtonEnabled ? 1 : 0);
            result = result * 31 + (articleToolbarCopyEnabled ? 1 : 0);
            result = result * 31 + (articleHashsymbolInHashtagEnabled ? 1 : 0);
            result = result * 31 + (articleOnlineShowByline ? 1 : 0);
            result = result * 31 + (seldeFenSupported ? 1 : 0);
            result = result * 31 + (showSimilarArticle ? 1 : 0);
            result = result * 31 + (navigationPanelEnabled ? 1 : 0);
            result = result * 31 + (showBookmarkSection ? 1 : 0);
            result = result * 31 + (addCornerPageMenu ? 1 : 0);
            result = result * 31 + (showLongTapMenuForEmptyArticle ? 1 : 0);
            result = result * 31 + (openArticleInSeparateFragment ? 1 : 0);
            result = result * 31 + (singleTapZoomDefault ? 1 : 0);
            result = result * 31 + (showSection ? 1 : 0);
            result = result * 31 + (showSectionForNewspapers ? 1 : 0);
            result = result * 31 + channelFeedArticleAccessMode.hashCode();
            result = result * 31 + (channelFeedArticleAccessModeTrial ? 1 : 0);
            result = result * 31 + (localTtsDefault ? 1 : 0);
            result = result * 31 + (zoomInOnPageViewSwitchEnabled ? 1 : 0);
            result = result * 31 + pageviewImpressionThreshold;
            result = result * 31 + bookLocationDivider;
            result = result * 31 + (tipsEnabled ? 1 : 0);
            result = result * 31 + bodyTextDefaultSize;
            result = result * 31 + Integer.hashCode(textScalingStep);
            return result;
        }

        @Override
        public String toString() {
            return "ReadingSettings(minArticleWidth=" + minArticleWidth + ", isAddWatermark=" + addWatermark + ", watermarkFormat=" + watermarkFormat + ", isArticleToolbarPageViewButtonEnabled=" + articleToolbarPageViewButtonEnabled + ", isArticleToolbarListenButtonEnabled=" + articleToolbarListenButtonEnabled + ", isArticleToolbarCopyEnabled=" + articleToolbarCopyEnabled + ", isArticleHashsymbolInHashtagEnabled=" + articleHashsymbolInHashtagEnabled + ", isArticleOnlineShowByLine=" + articleOnlineShowByline + ", isSeldeFenSupported=" + seldeFenSupported + ", showSimilarArticle=" + showSimilarArticle + ", isNavigationPanelEnabled=" + navigationPanelEnabled + ", showBookmarkSection=" + showBookmarkSection + ", addCornerPageMenu=" + addCornerPageMenu + ", showLongTapMenuForEmptyArticle=" + showLongTapMenuForEmptyArticle + ", openArticleInSeparateFragment=" + openArticleInSeparateFragment + ", singleTapZoomDefault=" + singleTapZoomDefault + ", showSection=" + showSection + ", showSectionForNewspapers=" + showSectionForNewspapers + ", channelFeedArticleAccessMode=" + channelFeedArticleAccessMode + ", channelFeedArticleAccessModeTrial=" + channelFeedArticleAccessModeTrial + ", localTTSDefault=" + localTtsDefault + ", isZoomInOnPageViewSwitchEnabled=" + zoomInOnPageViewSwitchEnabled + ", pageviewImpressionThreshold=" + pageviewImpressionThreshold + ", bookLocationDivider=" + bookLocationDivider + ", tipsEnabled=" + tipsEnabled + ", bodyTextDefaultSize=" + bodyTextDefaultSize + ", textScalingStep=" + textScalingStep + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ReadingSettings)) return false;
            ReadingSettings that = (ReadingSettings) other;
            return minArticleWidth == that.minArticleWidth &&
                    addWatermark == that.addWatermark &&
                    Intrinsics.a(watermarkFormat, that.watermarkFormat) &&
                    articleToolbarPageViewButtonEnabled == that.articleToolbarPageViewButtonEnabled &&
                    articleToolbarListenButtonEnabled == that.articleToolbarListenButtonEnabled &&
                    articleToolbarCopyEnabled == that.articleToolbarCopyEnabled &&
                    articleHashsymbolInHashtagEnabled == that.articleHashsymbolInHashtagEnabled &&
                    articleOnlineShowByline == that.articleOnlineShowByline &&
                    seldeFenSupported == that.seldeFenSupported &&
                    showSimilarArticle == that.showSimilarArticle &&
                    navigationPanelEnabled == that.navigationPanelEnabled &&
                    showBookmarkSection == that.showBookmarkSection &&
                    addCornerPageMenu == that.addCornerPageMenu &&
                    showLongTapMenuForEmptyArticle == that.showLongTapMenuForEmptyArticle &&
                    openArticleInSeparateFragment == that.openArticleInSeparateFragment &&
                    singleTapZoomDefault == that.singleTapZoomDefault &&
                    showSection == that.showSection &&
                    showSectionForNewspapers == that.showSectionForNewspapers &&
                    channelFeedArticleAccessMode == that.channelFeedArticleAccessMode &&
                    channelFeedArticleAccessModeTrial == that.channelFeedArticleAccessModeTrial &&
                    localTtsDefault == that.localTtsDefault &&
                    zoomInOnPageViewSwitchEnabled == that.zoomInOnPageViewSwitchEnabled &&
                    pageviewImpressionThreshold == that.pageviewImpressionThreshold &&
                    bookLocationDivider == that.bookLocationDivider &&
                    tipsEnabled == that.tipsEnabled &&
                    bodyTextDefaultSize == that.bodyTextDefaultSize &&
                    textScalingStep == that.textScalingStep;
        }

    }

    /**
     * Numeric codes read from channel_feed_article_access_mode; the lookup compares getValue, not
     * ordinal.
     */
    public enum ChannelFeedArticleAccessMode {
        Free(0), RequiresLogin(1), RequiresSubscription(2);

        public static final ChannelFeedArticleAccessModeFactory Companion = new ChannelFeedArticleAccessModeFactory();
        private final int value;

        ChannelFeedArticleAccessMode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class ChannelFeedArticleAccessModeFactory {
            /**
             * Returns the first mode whose value matches; any other number, negative or too large,
             * falls back to Free without logging. Example: 1 gives RequiresLogin and 3 gives Free.
             */
            public final ChannelFeedArticleAccessMode fromValue(int value) {
                for (ChannelFeedArticleAccessMode mode : ChannelFeedArticleAccessMode.values()) {
                    if (mode.getValue() == value) {
                        return mode;
                    }
                }
                return Free;
            }
        }
    }

    public static final class PublicationsHubBannersSettings {
        public String publicationsHubBannersOrder;

        public PublicationsHubBannersSettings(String publicationsHubBannersOrder) {
            this.publicationsHubBannersOrder = publicationsHubBannersOrder;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PublicationsHubBannersSettings)) return false;
            PublicationsHubBannersSettings that = (PublicationsHubBannersSettings) other;
            return Intrinsics.a(publicationsHubBannersOrder, that.publicationsHubBannersOrder);
        }

        @Override
        public int hashCode() {
            // Dereferences the order string directly, so it must be non-null before hashing.
            return publicationsHubBannersOrder.hashCode();
        }

        @Override
        public String toString() {
            return "PublicationsHubBannersSettings(publicationsHubBannersOrder=" + publicationsHubBannersOrder + ')';
        }
    }

    /**
     * Defines no equals or hashCode, so instances compare by identity.
     */
    public static final class PublicationsSettings {
        public final boolean filtersEnabled;
        public boolean showLogos;

        public PublicationsSettings(boolean filtersEnabled) {
            this.filtersEnabled = filtersEnabled;
        }
    }

    /**
     * Holds identifiers, addresses, client keys and home-screen choices. The constructor covers
     * everything up to enableTabbedSearch; siteUrl through fullAccess are second-pass fields
     * outside equals, hashCode and toString.
     */
    public static final class OemBuildParams {
        public String publisherChannel;
        public String publisherPushTopicChannel;
        public String homeCollectionId;
        public String homeCollectionName;
        public boolean mandatoryAuthorization;
        public boolean singleTitleMode;
        public boolean usePublicationsForHome;
        public boolean showFreeIcon;
        public boolean showSplashLogin;
        public boolean bundlesSupported;
        public List<String> sampleIssuesCids;
        public boolean useWebRegistration;
        public String registrationUrl;
        public String hostUrl;
        public String updateAccountUrl;
        public boolean selectBestFrontImage;
        public boolean hideRegister;
        public String passwordRecoveryUrl;
        public String webUpdateSubscriptionUrl;
        /**
         * After AppConfig's fallback step this is never Unknown; the no-argument constructor uses
         * None.
         */
        public NewsFeedType newsFeedApi;
        public int autodownloadPromptCount;
        public int autodownloadPromptDaysDelay;
        public boolean isFreeApp;
        public boolean skipLibraryHubPage;
        public boolean isChangePasswordEnabled;
        public OnlineViewParams onlineViewParams;
        public String manageDevicesUrl;
        public boolean useManageDevicesUrl;
        public boolean showFreeIconOnboarding;
        public boolean checkDownloadLicense;
        public boolean showGdprConsentBanner;
        public boolean isPopupArticleView;
        public boolean isNavBarConfigExists;
        public String pianoClientId;
        public String pianoClientBaseUrl;
        public String auth0ClientId;
        public String auth0Domain;
        public String auth0Audience;
        public String auth0Scope;
        public String brazeApiKey;
        public String marfeelApiKey;
        public String gigyaApiKey;
        public String comscorePublisherId;
        public String treasureDataApiKey;
        public String treasureDataDatabaseName;
        public String treasureDataTableName;
        public String gigyaScreenSet;
        public String gigyaStartScreen;
        public SupplementsSort publicationDetailsSupplementsSort;
        public HomeToolbarType homeToolbarType;
        public HomeLayoutMode homeLayoutMode;
        public SplashLoginFrequency splashScreenLoginFrequency;
        public int splashScreenLoginFrequencyDays;
        public boolean scaleFeaturedThumbnailHeightToPageHeight;
        public boolean showTranslationDisclaimer;
        public boolean enableSpoor;
        public boolean useInternalRefNumberAsAnalyticsUserId;
        public int amountOfLinesForPaywallArticle;
        public boolean useCustomFontAndColorForArticleDetails;
        public boolean enableTabbedSearch;
        public String siteUrl;
        public boolean hideFeatures;
        public boolean hubEnabled;
        public boolean useAppLogo;
        public boolean subscriptionsEnabled;
        public boolean fullAccess;

        /**
         * Stores every argument as given, without checks. The parameter list puts auth0Scope
         * before auth0Audience, the reverse of the field declarations, so callers must follow the
         * parameter order.
         */
        public OemBuildParams(String publisherChannel, String publisherPushTopicChannel, String homeCollectionId, String homeCollectionName, boolean mandatoryAuthorization, boolean singleTitleMode, boolean usePublicationsForHome, boolean showFreeIcon, boolean showSplashLogin, boolean bundlesSupported, List<String> sampleIssuesCids, boolean useWebRegistration, String registrationUrl, String hostUrl, String updateAccountUrl, boolean selectBestFrontImage, boolean hideRegister, String passwordRecoveryUrl, String webUpdateSubscriptionUrl, NewsFeedType newsFeedApi, int autodownloadPromptCount, int autodownloadPromptDaysDelay, boolean isFreeApp, boolean skipLibraryHubPage, boolean isChangePasswordEnabled, OnlineViewParams onlineViewParams, String manageDevicesUrl, boolean useManageDevicesUrl, boolean showFreeIconOnboarding, boolean checkDownloadLicense, boolean showGdprConsentBanner, boolean isPopupArticleView, boolean isNavBarConfigExists, String pianoClientId, String pianoClientBaseUrl, String auth0ClientId, String auth0Domain, String auth0Scope, String auth0Audience, String brazeApiKey, String marfeelApiKey, String gigyaApiKey, String comscorePublisherId, String treasureDataApiKey, String treasureDataDatabaseName, String treasureDataTableName, String gigyaScreenSet, String gigyaStartScreen, SupplementsSort publicationDetailsSupplementsSort, HomeToolbarType homeToolbarType, HomeLayoutMode homeLayoutMode, SplashLoginFrequency splashScreenLoginFrequency, int splashScreenLoginFrequencyDays, boolean scaleFeaturedThumbnailHeightToPageHeight, boolean showTranslationDisclaimer, boolean enableSpoor, boolean useInternalRefNumberAsAnalyticsUserId, int amountOfLinesForPaywallArticle, boolean useCustomFontAndColorForArticleDetails, boolean enableTabbedSearch) {
            this.publisherChannel = publisherChannel;
            this.publisherPushTopicChannel = publisherPushTopicChannel;
            this.homeCollectionId = homeCollectionId;
            this.homeCollectionName = homeCollectionName;
            this.mandatoryAuthorization = mandatoryAuthorization;
            this.singleTitleMode = singleTitleMode;
            this.usePublicationsForHome = usePublicationsForHome;
            this.showFreeIcon = showFreeIcon;
            this.showSplashLogin = showSplashLogin;
            this.bundlesSupported = bundlesSupported;
            this.sampleIssuesCids = sampleIssuesCids;
            this.useWebRegistration = useWebRegistration;
            this.registrationUrl = registrationUrl;
            this.hostUrl = hostUrl;
            this.updateAccountUrl = updateAccountUrl;
            this.selectBestFrontImage = selectBestFrontImage;
            this.hideRegister = hideRegister;
            this.passwordRecoveryUrl = passwordRecoveryUrl;
            this.webUpdateSubscriptionUrl = webUpdateSubscriptionUrl;
            this.newsFeedApi = newsFeedApi;
            this.autodownloadPromptCount = autodownloadPromptCount;
            this.autodownloadPromptDaysDelay = autodownloadPromptDaysDelay;
            this.isFreeApp = isFreeApp;
            this.skipLibraryHubPage = skipLibraryHubPage;
            this.isChangePasswordEnabled = isChangePasswordEnabled;
            this.onlineViewParams = onlineViewParams;
            this.manageDevicesUrl = manageDevicesUrl;
            this.useManageDevicesUrl = useManageDevicesUrl;
            this.showFreeIconOnboarding = showFreeIconOnboarding;
            this.checkDownloadLicense = checkDownloadLicense;
            this.showGdprConsentBanner = showGdprConsentBanner;
            this.isPopupArticleView = isPopupArticleView;
            this.isNavBarConfigExists = isNavBarConfigExists;
            this.pianoClientId = pianoClientId;
            this.pianoClientBaseUrl = pianoClientBaseUrl;
            this.auth0ClientId = auth0ClientId;
            this.auth0Domain = auth0Domain;
            this.auth0Scope = auth0Scope;
            this.auth0Audience = auth0Audience;
            this.brazeApiKey = brazeApiKey;
            this.marfeelApiKey = marfeelApiKey;
            this.gigyaApiKey = gigyaApiKey;
            this.comscorePublisherId = comscorePublisherId;
            this.treasureDataApiKey = treasureDataApiKey;
            this.treasureDataDatabaseName = treasureDataDatabaseName;
            this.treasureDataTableName = treasureDataTableName;
            this.gigyaScreenSet = gigyaScreenSet;
            this.gigyaStartScreen = gigyaStartScreen;
            this.publicationDetailsSupplementsSort = publicationDetailsSupplementsSort;
            this.homeToolbarType = homeToolbarType;
            this.homeLayoutMode = homeLayoutMode;
            this.splashScreenLoginFrequency = splashScreenLoginFrequency;
            this.splashScreenLoginFrequencyDays = splashScreenLoginFrequencyDays;
            this.scaleFeaturedThumbnailHeightToPageHeight = scaleFeaturedThumbnailHeightToPageHeight;
            this.showTranslationDisclaimer = showTranslationDisclaimer;
            this.enableSpoor = enableSpoor;
            this.useInternalRefNumberAsAnalyticsUserId = useInternalRefNumberAsAnalyticsUserId;
            this.amountOfLinesForPaywallArticle = amountOfLinesForPaywallArticle;
            this.useCustomFontAndColorForArticleDetails = useCustomFontAndColorForArticleDetails;
            this.enableTabbedSearch = enableTabbedSearch;
        }

        /**
         * All strings empty, lists empty, newsFeedApi None, isChangePasswordEnabled true as the
         * only true flag, location Unknown, and the enum fields Privilege, Sticky,
         * PUBLICATIONS_AND_RSS and Once. Empty strings rather than null keep hashCode, which
         * dereferences every string, from failing.
         */
        public OemBuildParams() {
            this("", "", "", "", false, false, false, false, false, false, EmptyList.INSTANCE, false, "", "", "", false, false, "", "", NewsFeedType.None, 0, 0, false, false, true, new OnlineViewParams("", "", OnlineViewLocation.Unknown), "", false, false, false, false, false, false, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", SupplementsSort.Privilege, HomeToolbarType.Sticky, HomeLayoutMode.PUBLICATIONS_AND_RSS, SplashLoginFrequency.Once, 0, false, false, false, false, 0, false, false);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OemBuildParams)) return false;
            OemBuildParams that = (OemBuildParams) other;
            // Compares every constructor-backed field, including the nested onlineViewParams; none
            // of the second-pass fields from siteUrl on take part.
            return Intrinsics.a(publisherChannel, that.publisherChannel) && Intrinsics.a(publisherPushTopicChannel, that.publisherPushTopicChannel) && Intrinsics.a(homeCollectionId, that.homeCollectionId) && Intrinsics.a(homeCollectionName, that.homeCollectionName) && mandatoryAuthorization == that.mandatoryAuthorization && singleTitleMode == that.singleTitleMode && usePublicationsForHome == that.usePublicationsForHome && showFreeIcon == that.showFreeIcon && showSplashLogin == that.showSplashLogin && bundlesSupported == that.bundlesSupported && Intrinsics.a(sampleIssuesCids, that.sampleIssuesCids) && useWebRegistration == that.useWebRegistration && Intrinsics.a(registrationUrl, that.registrationUrl) && Intrinsics.a(hostUrl, that.hostUrl) && Intrinsics.a(updateAccountUrl, that.updateAccountUrl) && selectBestFrontImage == that.selectBestFrontImage && hideRegister == that.hideRegister && Intrinsics.a(passwordRecoveryUrl, that.passwordRecoveryUrl) && Intrinsics.a(webUpdateSubscriptionUrl, that.webUpdateSubscriptionUrl) && newsFeedApi == that.newsFeedApi && autodownloadPromptCount == that.autodownloadPromptCount && autodownloadPromptDaysDelay == that.autodownloadPromptDaysDelay && isFreeApp == that.isFreeApp && skipLibraryHubPage == that.skipLibraryHubPage && isChangePasswordEnabled == that.isChangePasswordEnabled && Intrinsics.a(onlineViewParams, that.onlineViewParams) && Intrinsics.a(manageDevicesUrl, that.manageDevicesUrl) && useManageDevicesUrl == that.useManageDevicesUrl && showFreeIconOnboarding == that.showFreeIconOnboarding && checkDownloadLicense == that.checkDownloadLicense && showGdprConsentBanner == that.showGdprConsentBanner && isPopupArticleView == that.isPopupArticleView && isNavBarConfigExists == that.isNavBarConfigExists && Intrinsics.a(pianoClientId, that.pianoClientId) && Intrinsics.a(pianoClientBaseUrl, that.pianoClientBaseUrl) && Intrinsics.a(auth0ClientId, that.auth0ClientId) && Intrinsics.a(auth0Domain, that.auth0Domain) && Intrinsics.a(auth0Scope, that.auth0Scope) && Intrinsics.a(auth0Audience, that.auth0Audience) && Intrinsics.a(brazeApiKey, that.brazeApiKey) && Intrinsics.a(marfeelApiKey, that.marfeelApiKey) && Intrinsics.a(gigyaApiKey, that.gigyaApiKey) && Intrinsics.a(comscorePublisherId, that.comscorePublisherId) && Intrinsics.a(treasureDataApiKey, that.treasureDataApiKey) && Intrinsics.a(treasureDataDatabaseName, that.treasureDataDatabaseName) && Intrinsics.a(treasureDataTableName, that.treasureDataTableName) && Intrinsics.a(gigyaScreenSet, that.gigyaScreenSet) && Intrinsics.a(gigyaStartScreen, that.gigyaStartScreen) && publicationDetailsSupplementsSort == that.publicationDetailsSupplementsSort && homeToolbarType == that.homeToolbarType && homeLayoutMode == that.homeLayoutMode && splashScreenLoginFrequency == that.splashScreenLoginFrequency && splashScreenLoginFrequencyDays == that.splashScreenLoginFrequencyDays && scaleFeaturedThumbnailHeightToPageHeight == that.scaleFeaturedThumbnailHeightToPageHeight && showTranslationDisclaimer == that.showTranslationDisclaimer && enableSpoor == that.enableSpoor && useInternalRefNumberAsAnalyticsUserId == that.useInternalRefNumberAsAnalyticsUserId && amountOfLinesForPaywallArticle == that.amountOfLinesForPaywallArticle && useCustomFontAndColorForArticleDetails == that.useCustomFontAndColorForArticleDetails && enableTabbedSearch == that.enableTabbedSearch;
        }

        @Override
        public int hashCode() {
            int result = publisherChannel.hashCode();
            result = result * 31 + publisherPushTopicChannel.hashCode();
            result = result * 31 + homeCollectionId.hashCode();
            result = result * 31 + homeCollectionName.hashCode();
            result = result * 31 + (mandatoryAuthorization ? 1 : 0);
            result = result * 31 + (singleTitleMode ? 1 : 0);
            result = result * 31 + (usePublicationsForHome ? 1 : 0);
            result = result * 31 + (showFreeIcon ? 1 : 0);
            result = result * 31 + (showSplashLogin ? 1 : 0);
            result = result * 31 + (bundlesSupported ? 1 : 0);
            result = result * 31 + sampleIssuesCids.hashCode();
            result = result * 31 + (useWebRegistration ? 1 : 0);
            result = result * 31 + registrationUrl.hashCode();
            result = result * 31 + hostUrl.hashCode();
            result = result * 31 + updateAccountUrl.hashCode();
            result = result * 31 + (selectBestFrontImage ? 1 : 0);
            result = result * 31 + (hideRegister ? 1 : 0);
            result = result * 31 + passwordRecoveryUrl.hashCode();
            result = result * 31 + webUpdateSubscriptionUrl.hashCode();
            // Enum hash codes are identity-based and may differ between process runs; the same
            // applies to the other enum fields here, so these hash codes are not stable across
            // runs and should not be stored.
            result = result * 31 + newsFeedApi.hashCode();
            result = result * 31 + autodownloadPromptCount;
            result = result * 31 + autodownloadPromptDaysDelay;
            result = result * 31 + (isFreeApp ? 1 : 0);
            result = result * 31 + (skipLibraryHubPage ? 1 : 0);
            result = result * 31 + (isChangePasswordEnabled ? 1 : 0);
            result = result * 31 + onlineViewParams.hashCode();
            result = result * 31 + manageDevicesUrl.hashCode();
            result = result * 31 + (useManageDevicesUrl ? 1 : 0);
            result = result * 31 + (showFreeIconOnboarding ? 1 : 0);
            result = result * 31 + (checkDownloadLicense ? 1 : 0);
            result = result * 31 + (showGdprConsentBanner ? 1 : 0);
            result = result * 31 + (isPopupArticleView ? 1 : 0);
            result = result * 31 + (isNavBarConfigExists ? 1 : 0);
            result = result * 31 + pianoClientId.hashCode();
            result = result * 31 + pianoClientBaseUrl.hashCode();
            result = result * 31 + auth0ClientId.hashCode();
            result = result * 31 + auth0Domain.hashCode();
            result = result * 31 + auth0Scope.hashCode();
            result = result * 31 + auth0Audience.hashCode();
            result = result * 31 + brazeApiKey.hashCode();
            result = result * 31 + marfeelApiKey.hashCode();
            result = result * 31 + gigyaApiKey.hashCode();
            result = result * 31 + comscorePublisherId.hashCode();
            result = result * 31 + treasureDataApiKey.hashCode();
            result = result * 31 + treasureDataDatabaseName.hashCode();
            result = result * 31 + treasureDataTableName.hashCode();
            result = result * 31 + gigyaScreenSet.hashCode();
            result = result * 31 + gigyaStartScreen.hashCode();
            result = result * 31 + publicationDetailsSupplementsSort.hashCode();
            result = result * 31 + homeToolbarType.hashCode();
            result = result * 31 + homeLayoutMode.hashCode();
            result = result * 31 + splashScreenLoginFrequency.hashCode();
            result = result * 31 + splashScreenLoginFrequencyDays;
            result = result * 31 + (scaleFeaturedThumbnailHeightToPageHeight ? 1 : 0);
            result = result * 31 + (showTranslationDisclaimer ? 1 : 0);
            result = result * 31 + (enableSpoor ? 1 : 0);
            result = result * 31 + (useInternalRefNumberAsAnalyticsUserId ? 1 : 0);
            result = result * 31 + amountOfLinesForPaywallArticle;
            result = result * 31 + (useCustomFontAndColorForArticleDetails ? 1 : 0);
            result = result * 31 + (enableTabbedSearch ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "OemBuildParams(publisherChannel=" + publisherChannel + ", publisherPushTopicChannel=" + publisherPushTopicChannel + ", homeCollectionId=" + homeCollectionId + ", homeCollectionName=" + homeCollectionName + ", mandatoryAuthorization=" + mandatoryAuthorization + ", singleTitleMode=" + singleTitleMode + ", usePublicationsForHome=" + usePublicationsForHome + ", showFreeIcon=" + showFreeIcon + ", showSplashLogin=" + showSplashLogin + ", bundlesSupported=" + bundlesSupported + ", sampleIssuesCids=" + sampleIssuesCids + ", useWebRegistration=" + useWebRegistration + ", registrationUrl=" + registrationUrl + ", hostUrl=" + hostUrl + ", updateAccountUrl=" + updateAccountUrl + ", selectBestFrontImage=" + selectBestFrontImage + ", hideRegister=" + hideRegister + ", passwordRecoveryUrl=" + passwordRecoveryUrl + ", webUpdateSubscriptionUrl=" + webUpdateSubscriptionUrl + ", newsFeedApi=" + newsFeedApi + ", autodownloadPromptCount=" + autodownloadPromptCount + ", autodownloadPromptDaysDelay=" + autodownloadPromptDaysDelay + ", isFreeApp=" + isFreeApp + ", skipLibraryHubPage=" + skipLibraryHubPage + ", isChangePasswordEnabled=" + isChangePasswordEnabled + ", onlineViewParams=" + onlineViewParams + ", manageDevicesUrl=" + manageDevicesUrl + ", useManageDevicesUrl=" + useManageDevicesUrl + ", showFreeIconOnboarding=" + showFreeIconOnboarding + ", checkDownloadLicense=" + checkDownloadLicense + ", showGdprConsentBanner=" + showGdprConsentBanner + ", isPopupArticleView=" + isPopupArticleView + ", isNavBarConfigExists=" + isNavBarConfigExists + ", pianoClientId=" + pianoClientId + ", pianoClientBaseUrl=" + pianoClientBaseUrl + ", auth0ClientId=" + auth0ClientId + ", auth0Domain=" + auth0Domain + ", auth0Scope=" + auth0Scope + ", auth0Audience=" + auth0Audience + ", brazeApiKey=" + brazeApiKey + ", marfeelApiKey=" + marfeelApiKey + ", gigyaApiKey=" + gigyaApiKey + ", comscorePublisherId=" + comscorePublisherId + ", treasureDataApiKey=" + treasureDataApiKey + ", treasureDataDatabaseName=" + treasureDataDatabaseName + ", treasureDataTableName=" + treasureDataTableName + ", gigyaScreenSet=" + gigyaScreenSet + ", gigyaStartScreen=" + gigyaStartScreen + ", publicationDetailsSupplementsSort=" + publicationDetailsSupplementsSort + ", homeToolbarType=" + homeToolbarType + ", homeLayoutMode=" + homeLayoutMode + ", splashScreenLoginFrequency=" + splashScreenLoginFrequency + ", splashScreenLoginFrequencyDays=" + splashScreenLoginFrequencyDays + ", scaleFeaturedThumbnailHeightToPageHeight=" + scaleFeaturedThumbnailHeightToPageHeight + ", showTranslationDisclaimer=" + showTranslationDisclaimer + ", enableSpoor=" + enableSpoor + ", useInternalRefNumberAsAnalyticsUserId=" + useInternalRefNumberAsAnalyticsUserId + ", amountOfLinesForPaywallArticle=" + amountOfLinesForPaywallArticle + ", useCustomFontAndColorForArticleDetails=" + useCustomFontAndColorForArticleDetails + ", enableTabbedSearch=" + enableTabbedSearch + ')';
        }
    }

    /**
     * Numeric codes read from newsfeed_api. Unknown (-1) doubles as the result for unmatched
     * values, which AppConfig then replaces.
     */
    public enum NewsFeedType {
        Unknown(-1), None(0), HomeFeed(1), PublicationsRSSFeed(2), Channel(3), Bookmarks(4);

        public static final NewsFeedTypeFactory Companion = new NewsFeedTypeFactory();
        private final int value;

        NewsFeedType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class NewsFeedTypeFactory {
            /**
             * Example: 3 gives Channel, 4 gives Bookmarks, 8 gives Unknown, and -1 also gives
             * Unknown through its own entry.
             */
            public final NewsFeedType fromValue(int value) {
                for (NewsFeedType type : NewsFeedType.values()) {
                    if (type.getValue() == value) {
                        return type;
                    }
                }
                return Unknown;
            }
        }
    }

    /**
     * hashCode dereferences onlineViewUrl and onlineViewTitle, so both must be non-null whenever
     * it runs; AppConfig and the OemBuildParams default both pass strings.
     */
    public static final class OnlineViewParams {
        public String onlineViewUrl;
        public String onlineViewTitle;
        public OnlineViewLocation location;

        public OnlineViewParams(String onlineViewUrl, String onlineViewTitle, OnlineViewLocation location) {
            Intrinsics.f(location, "location");
            this.onlineViewUrl = onlineViewUrl;
            this.onlineViewTitle = onlineViewTitle;
            this.location = location;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OnlineViewParams)) return false;
            OnlineViewParams that = (OnlineViewParams) other;
            return Intrinsics.a(onlineViewUrl, that.onlineViewUrl) && Intrinsics.a(onlineViewTitle, that.onlineViewTitle) && location == that.location;
        }

        @Override
        public int hashCode() {
            int result = onlineViewUrl.hashCode();
            result = result * 31 + onlineViewTitle.hashCode();
            result = result * 31 + location.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "OnlineViewParams(onlineViewUrl=" + onlineViewUrl + ", onlineViewTitle=" + onlineViewTitle + ", location=" + location + ')';
        }
    }

    /**
     * Resource values are positions in this declaration order: 0 is More, 1 is About, 2 is
     * Unknown. Reordering the constants changes what every stored index means.
     */
    public enum OnlineViewLocation {
        More, About, Unknown;

        public static final OnlineViewLocationFactory Companion = new OnlineViewLocationFactory();

        public static final class OnlineViewLocationFactory {
            public final OnlineViewLocation fromIndex(String index) {
                try {
                    // Empty text gives Unknown without parsing. Otherwise the text is parsed and
                    // used as an array index; a non-number, a negative number or one above 2
                    // throws inside the try and is logged through Timber before Unknown is
                    // returned. A null argument lands in the catch too, since length() is called
                    // inside the try.
                    return index.length() == 0 ? Unknown : OnlineViewLocation.values()[Integer.parseInt(index)];
                } catch (Exception e) {
                    Timber.Forest.e(e);
                    return Unknown;
                }
            }
        }
    }

    /**
     * favoritesFirst is a second-pass field outside equals, hashCode and toString; the no-argument
     * constructor points both orders at one shared empty list.
     */
    public static final class OnboardingSettings {
        public boolean onboardingSupported;
        public List<String> interestPlaceholdersOrder;
        public List<String> publicationPlaceholdersOrder;
        public boolean favoritesFirst;

        public OnboardingSettings(boolean onboardingSupported, List<String> interestPlaceholdersOrder, List<String> publicationPlaceholdersOrder) {
            this.onboardingSupported = onboardingSupported;
            this.interestPlaceholdersOrder = interestPlaceholdersOrder;
            this.publicationPlaceholdersOrder = publicationPlaceholdersOrder;
        }

        public OnboardingSettings() {
            List<String> emptyList = EmptyList.INSTANCE;
            this.onboardingSupported = false;
            this.interestPlaceholdersOrder = emptyList;
            this.publicationPlaceholdersOrder = emptyList;
        }

        @Override
        public int hashCode() {
            int result = onboardingSupported ? 1 : 0;
            // List hash codes follow element order, so the same placeholders in another order hash
            // differently.
            result = result * 31 + interestPlaceholdersOrder.hashCode();
            result = result * 31 + publicationPlaceholdersOrder.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OnboardingSettings)) return false;
            OnboardingSettings that = (OnboardingSettings) other;
            return onboardingSupported == that.onboardingSupported &&
                    Intrinsics.a(interestPlaceholdersOrder, that.interestPlaceholdersOrder) &&
                    Intrinsics.a(publicationPlaceholdersOrder, that.publicationPlaceholdersOrder);
        }

        @Override
        public String toString() {
            return "OnboardingSettings(isOnboardingSupported=" + onboardingSupported + ", interestPlaceholdersOrder=" + interestPlaceholdersOrder + ", publicationPlaceholdersOrder=" + publicationPlaceholdersOrder + ')';
        }
    }

    public static final class ExperimentSettings {
        public int signInTextsVariant = 0;
        public int onboardingBannerTextsVariant = 0;
        public int publicationDetailsSubscribeButtonText = 0;

        public ExperimentSettings() {
        }

        public ExperimentSettings(int signInTextsVariant, int onboardingBannerTextsVariant, int publicationDetailsSubscribeButtonText) {
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(signInTextsVariant);
            result = result * 31 + onboardingBannerTextsVariant;
            result = result * 31 + Integer.hashCode(publicationDetailsSubscribeButtonText);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ExperimentSettings)) return false;
            ExperimentSettings that = (ExperimentSettings) other;
            return signInTextsVariant == that.signInTextsVariant && onboardingBannerTextsVariant == that.onboardingBannerTextsVariant && publicationDetailsSubscribeButtonText == that.publicationDetailsSubscribeButtonText;
        }

        @Override
        public String toString() {
            return "ExperimentSettings(signInTextsVariant=" + signInTextsVariant + ", onboardingBannerTextsVariant=" + onboardingBannerTextsVariant + ", publicationDetailsSubscribeButtonText=" + publicationDetailsSubscribeButtonText + ')';
        }
    }

    public static final class AdvertisementSettings {
        public boolean advertisementDisplayEnabled;

        public AdvertisementSettings() {
            this.advertisementDisplayEnabled = false;
        }

        public AdvertisementSettings(boolean advertisementDisplayEnabled) {
            this.advertisementDisplayEnabled = advertisementDisplayEnabled;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AdvertisementSettings)) return false;
            AdvertisementSettings that = (AdvertisementSettings) other;
            return advertisementDisplayEnabled == that.advertisementDisplayEnabled;
        }

        @Override
        public int hashCode() {
            return advertisementDisplayEnabled ? 1 : 0;
        }

        @Override
        public String toString() {
            return "AdvertisementSettings(isAdvertisementDisplayEnabled=" + advertisementDisplayEnabled + ')';
        }
    }

    /**
     * Matched by exact, case-sensitive string value.
     */
    public enum SupplementsSort {
        Date("date"), Privilege("privilege"), Default("default");

        public static final SupplementsSortFactory Companion = new SupplementsSortFactory();
        private final String value;

        SupplementsSort(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        public static final class SupplementsSortFactory {
            /**
             * Returns the sort whose value equals the text. On no match the loop falls through to
             * a NoSuchElementException, which the catch logs through Timber before returning
             * Privilege. Example: "date" gives Date, while "Date" or "name" gives Privilege.
             */
            public final SupplementsSort fromValue(String value) {
                try {
                    for (SupplementsSort sort : SupplementsSort.values()) {
                        if (Intrinsics.a(sort.getValue(), value)) {
                            return sort;
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                } catch (Exception e) {
                    Timber.Forest.e(e);
                    return Privilege;
                }
            }
        }
    }

    public enum HomeToolbarType {
        Sticky("sticky"), Fixed("fixed");

        public static final HomeToolbarTypeFactory Companion = new HomeToolbarTypeFactory();
        private final String value;

        HomeToolbarType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        public static final class HomeToolbarTypeFactory {
            /**
             * Same scheme as SupplementsSort: "fixed" gives Fixed, and anything else, "Fixed"
             * included, is logged and gives Sticky.
             */
            public final HomeToolbarType fromValue(String value) {
                try {
                    for (HomeToolbarType type : HomeToolbarType.values()) {
                        if (Intrinsics.a(type.getValue(), value)) {
                            return type;
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                } catch (Exception e) {
                    Timber.Forest.e(e);
                    return Sticky;
                }
            }
        }
    }

    /**
     * Constants are declared from the highest value down, so ordinal and value run in reverse:
     * EveryTime has ordinal 0 but value 3. Look up and store by getValue.
     */
    public enum SplashLoginFrequency {
        EveryTime(3), EveryDay(2), Once(1), Never(0);

        public static final SplashLoginFrequencyFactory Companion = new SplashLoginFrequencyFactory();
        private final int value;

        SplashLoginFrequency(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class SplashLoginFrequencyFactory {
            /**
             * Unlike the other lookups this one does not log a miss: a value of 5 or -1 silently
             * becomes Once.
             */
            public final SplashLoginFrequency fromValue(int value) {
                try {
                    for (SplashLoginFrequency freq : SplashLoginFrequency.values()) {
                        if (freq.getValue() == value) {
                            return freq;
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                } catch (Exception e) {
                    return Once;
                }
            }
        }
    }

    /**
     * Declaration order differs from value order, with MULTIPLE_RSS (2) declared last, so ordinal
     * and value disagree for every constant after RSS_ONLY; compare and store getValue, never
     * ordinal.
     */
    public enum HomeLayoutMode {
        PUBLICATIONS_AND_RSS(0), RSS_ONLY(1), MULTIPLE_RSS_ONLY_TABS(3), MULTIPLE_RSS_ONLY_HAMBURGER(4), MULTIPLE_RSS(2);

        public static final HomeLayoutModeFactory Companion = new HomeLayoutModeFactory();
        private final int value;

        HomeLayoutMode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class HomeLayoutModeFactory {
            /**
             * Example: 2 gives MULTIPLE_RSS, while 5 throws inside the try, is logged and gives
             * PUBLICATIONS_AND_RSS.
             */
            public final HomeLayoutMode fromValue(int value) {
                try {
                    for (HomeLayoutMode mode : HomeLayoutMode.values()) {
                        if (mode.getValue() == value) {
                            return mode;
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                } catch (Exception e) {
                    Timber.Forest.e(e);
                    return PUBLICATIONS_AND_RSS;
                }
            }

            /**
             * True for values 2, 3 and 4, that is MULTIPLE_RSS and both RSS-only multiple layouts;
             * false for PUBLICATIONS_AND_RSS and RSS_ONLY. A new multiple-feed layout has to be
             * added to this check.
             */
            public final boolean isMultipleRssLayout(HomeLayoutMode layoutMode) {
                Intrinsics.f(layoutMode, "<this>");
                return layoutMode == MULTIPLE_RSS ||
                        layoutMode == MULTIPLE_RSS_ONLY_HAMBURGER ||
                        layoutMode == MULTIPLE_RSS_ONLY_TABS;
            }
        }
    }

    /**
     * A single immutable on/off value used by AppConfig for settings that need nothing more. It
     * defines no equals, so two Switches holding the same value are still unequal objects.
     */
    public static final class Switch {
        public final boolean enabled;

        public Switch(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * newspaperSearchEnabled is fed from search_enabled, the same value as
     * featureFlags.searchEnabled.
     */
    public static final class GeneralSettings {
        public final boolean darkMode;
        public final boolean isWebPublishing;
        public final boolean newspaperSearchEnabled;
        public final boolean enabled;

        public GeneralSettings(boolean darkMode, boolean isWebPublishing, boolean newspaperSearchEnabled, boolean enabled) {
            this.darkMode = darkMode;
            this.isWebPublishing = isWebPublishing;
            this.newspaperSearchEnabled = newspaperSearchEnabled;
            this.enabled = enabled;
        }
    }

    public static final class Features {
        public final boolean observeBus;
        public final boolean statisticsEnabled;
        public final boolean talveRexEnabled;
        public final boolean multiPub;
        public final boolean isResponsiveLandingPageEnabled;
        public final boolean isEpaperV2;
        public final boolean registrationDisabled;

        public Features(boolean observeBus, boolean statisticsEnabled, boolean talveRexEnabled, boolean multiPub, boolean isResponsiveLandingPageEnabled, boolean isEpaperV2, boolean registrationDisabled) {
            this.registrationDisabled = registrationDisabled;
            this.observeBus = observeBus;
            this.statisticsEnabled = statisticsEnabled;
            this.talveRexEnabled = talveRexEnabled;
            this.multiPub = multiPub;
            this.isResponsiveLandingPageEnabled = isResponsiveLandingPageEnabled;
            this.isEpaperV2 = isEpaperV2;
        }
    }

    public static final class NetworkOptions {
        public final boolean disabled;

        public NetworkOptions(boolean disabled) {
            this.disabled = disabled;
        }
    }

    public static final class UrlSettings {
        public final String changePasswordUrl;

        public UrlSettings(String changePasswordUrl) {
            this.changePasswordUrl = changePasswordUrl;
        }
    }

    public static final class LinkSettings {
        public final String url;
        public final String accountUrl;
        public final Link support;

        public LinkSettings(String url, String accountUrl, Link support) {
            this.url = url;
            this.accountUrl = accountUrl;
            this.support = support;
        }
    }

    public static final class Link {
        public final String url;

        public Link(String url) {
            this.url = url;
        }
    }

    public static final class DebugSettings {
        public final boolean webLayerEnabled;

        public DebugSettings(boolean webLayerEnabled) {
            this.webLayerEnabled = webLayerEnabled;
        }
    }

    public static final class CollectionSettings {
        public final String label;

        public CollectionSettings(String label) {
            this.label = label;
        }
    }

    public static final class NotificationSettings {
        public final boolean disableContentIntent;

        public NotificationSettings(boolean disableContentIntent) {
            this.disableContentIntent = disableContentIntent;
        }
    }

    public static final class NewspaperSettings {
        public final boolean previewEnabled;

        public NewspaperSettings(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
        }
    }

    public static final class PurchaseConfig {
        public final boolean disablePurchaseAdvice;

        public PurchaseConfig(boolean disablePurchaseAdvice) {
            this.disablePurchaseAdvice = disablePurchaseAdvice;
        }
    }

    public static final class AccountSettings {
        public final boolean ixnotorHidden;
        public final boolean signInOnPaywall;
        public final boolean sourceLogosEnabled;
        public final boolean isDisabled;

        public AccountSettings(boolean ixnotorHidden, boolean signInOnPaywall, boolean sourceLogosEnabled, boolean isDisabled) {
            this.ixnotorHidden = ixnotorHidden;
            this.signInOnPaywall = signInOnPaywall;
            this.sourceLogosEnabled = sourceLogosEnabled;
            this.isDisabled = isDisabled;
        }
    }

    public static final class SignInSettings {
        public final boolean isEnabled;
        public final boolean orderWithoutSubscription;

        public SignInSettings(boolean isEnabled, boolean orderWithoutSubscription) {
            this.isEnabled = isEnabled;
            this.orderWithoutSubscription = orderWithoutSubscription;
        }
    }

    public static final class BundleSettings {
        public final boolean cacheEnabled;

        public BundleSettings(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
        }
    }

    public static final class NewspaperViewSettings {
        public final boolean accessCheckDisabled;

        public NewspaperViewSettings(boolean accessCheckDisabled) {
            this.accessCheckDisabled = accessCheckDisabled;
        }
    }

    /**
     * The constructor assigns enabled first; the order of assignments has no effect on the result.
     */
    public static final class CatalogOptions {
        public final boolean sortByOrder;
        public final boolean filterByVisibility;
        public final boolean enabled;

        public CatalogOptions(boolean sortByOrder, boolean filterByVisibility, boolean enabled) {
            this.enabled = enabled;
            this.sortByOrder = sortByOrder;
            this.filterByVisibility = filterByVisibility;
        }
    }

    public static final class AccountConfig {
        public final String subscribeUrl;

        public AccountConfig(String subscribeUrl) {
            this.subscribeUrl = subscribeUrl;
        }
    }

    /**
     * signInEnabled is a copy of signInSettings.isEnabled taken when AppConfig builds this object.
     */
    public static final class AuthorizationSettings {
        public final boolean signInEnabled;
        public final boolean fullVersion;

        public AuthorizationSettings(boolean signInEnabled, boolean fullVersion) {
            this.signInEnabled = signInEnabled;
            this.fullVersion = fullVersion;
        }
    }

    public static final class IapConfig {
        public final boolean isSubscriptionOnly;

        public IapConfig(boolean isSubscriptionOnly) {
            this.isSubscriptionOnly = isSubscriptionOnly;
        }
    }

    public static final class TranslationSettings {
        public final boolean badgeActionEnabled;

        public TranslationSettings(boolean badgeActionEnabled) {
            this.badgeActionEnabled = badgeActionEnabled;
        }
    }

    public static final class PushConfig {
        public final String senderId;

        public PushConfig(String senderId) {
            this.senderId = senderId;
        }
    }

    public static final class NavigationSettings {
        public final boolean hideBackButton;

        public NavigationSettings(boolean hideBackButton) {
            this.hideBackButton = hideBackButton;
        }
    }

    public static final class ToolbarSettings {
        public final boolean toolbarExtended;

        public ToolbarSettings(boolean toolbarExtended) {
            this.toolbarExtended = toolbarExtended;
        }
    }

    public static final class DisplayFlags {
        public final boolean adaptiveButtons;

        public DisplayFlags(boolean adaptiveButtons) {
            this.adaptiveButtons = adaptiveButtons;
        }
    }

    public static final class UiSettings {
        public final boolean statusBarPadding;

        public UiSettings(boolean statusBarPadding) {
            this.statusBarPadding = statusBarPadding;
        }
    }

    public static final class AuthenticationSettings {
        public final boolean skipRegistration;

        public AuthenticationSettings(boolean skipRegistration) {
            this.skipRegistration = skipRegistration;
        }
    }

    /**
     * type is the raw subscription_type integer; no mapping to named values happens here.
     */
    public static final class SubscriptionSettings {
        public final int type;

        public SubscriptionSettings(int type) {
            this.type = type;
        }
    }

    /**
     * maxFreeIssues is taken as is from max_free_issues, with no range check, so 0 or negative
     * values pass through.
     */
    public static final class IssueLimits {
        public final int maxFreeIssues;

        public IssueLimits(int maxFreeIssues) {
            this.maxFreeIssues = maxFreeIssues;
        }
    }

    /**
     * Both flags are final and come from bool resources, so dismissed reflects build configuration
     * and cannot record a user action at runtime.
     */
    public static final class InstallPrompt {
        public final boolean disabled;
        public final boolean dismissed;

        public InstallPrompt(boolean disabled, boolean dismissed) {
            this.disabled = disabled;
            this.dismissed = dismissed;
        }
    }
}
