/*
 * Copies server-supplied key/value settings onto an AppConfig.OemBuildParams object in place. Each
 * known key is looked up once. When present, its text is stored as is, converted with
 * DateFormats.parseBoolean or parseInt, or turned into an AppConfig enum through that enum's
 * Companion factory. When absent, the field keeps its current value, and keys not named here are
 * ignored. One flag also consults the app configuration's feature flags, and the nested
 * OnlineViewParams are updated last.
 */
package app.settings2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.Intrinsics;

import app.dates.DateFormats;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AppConfigMapper {
    /**
     * Read only for featureFlags.bookmarksEnabled, and only when the skip_library_hub_page key is
     * present.
     */
    public final AppConfig appConfiguration;
    public final Context context;
    public final ServiceWatcher repo;

    public AppConfigMapper(Context context, AppConfig appConfiguration, ServiceWatcher repo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.context = context;
        this.appConfiguration = appConfiguration;
        this.repo = repo;
    }

    /**
     * map must be non-null because it is queried first, and a key mapped to null is treated the
     * same as a missing key. A partial map updates just the fields whose keys it carries. Nothing
     * is returned; the whole effect lands on the passed object.
     */
    public final void applyRemoteConfig(AppConfig.OemBuildParams oemBuildParams, Map<String, String> map) {
        // Plain string fields like this one are copied verbatim, with no trimming or validation.
        // An empty string from the server replaces a configured value just as a real one would.
        String publisherChannel = map.get("publisherChannel");
        if (publisherChannel != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.publisherChannel = publisherChannel;
        }
        String publisherPushTopicChannel = map.get("publisherPushTopicChannel");
        if (publisherPushTopicChannel != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.publisherPushTopicChannel = publisherPushTopicChannel;
        }
        // The collection id and name arrive as separate keys and are set independently. Sending
        // one without the other leaves the earlier value of its partner in place.
        String homeCollectionId = map.get("homeCollectionId");
        if (homeCollectionId != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.homeCollectionId = homeCollectionId;
        }
        String homeCollectionName = map.get("homeCollectionName");
        if (homeCollectionName != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.homeCollectionName = homeCollectionName;
        }
        // From here on, each flag hands parseBoolean the field's current value as its second
        // argument rather than a constant.
        String mandatoryAuthorization = map.get("mandatoryAuthorization");
        if (mandatoryAuthorization != null) {
            oemBuildParams.mandatoryAuthorization = DateFormats.parseBoolean(mandatoryAuthorization, oemBuildParams.mandatoryAuthorization);
        }
        String singleTitleMode = map.get("singleTitleMode");
        if (singleTitleMode != null) {
            oemBuildParams.singleTitleMode = DateFormats.parseBoolean(singleTitleMode, oemBuildParams.singleTitleMode);
        }
        String usePublicationsForHome = map.get("use_publications_for_home");
        if (usePublicationsForHome != null) {
            oemBuildParams.usePublicationsForHome = DateFormats.parseBoolean(usePublicationsForHome, oemBuildParams.usePublicationsForHome);
        }
        String showFreeIcon = map.get("showFreeIcon");
        if (showFreeIcon != null) {
            oemBuildParams.showFreeIcon = DateFormats.parseBoolean(showFreeIcon, oemBuildParams.showFreeIcon);
        }
        String showFreeIconOnboarding = map.get("showFreeIconOnboarding");
        if (showFreeIconOnboarding != null) {
            oemBuildParams.showFreeIconOnboarding = DateFormats.parseBoolean(showFreeIconOnboarding, oemBuildParams.showFreeIconOnboarding);
        }
        String showSplashLogin = map.get("showSplashLogin");
        if (showSplashLogin != null) {
            oemBuildParams.showSplashLogin = DateFormats.parseBoolean(showSplashLogin, oemBuildParams.showSplashLogin);
        }
        String bundlesSupported = map.get("bundlesSupported");
        if (bundlesSupported != null) {
            oemBuildParams.bundlesSupported = DateFormats.parseBoolean(bundlesSupported, oemBuildParams.bundlesSupported);
        }
        // Example: " A1, b2 ,C3" splits into three parts, each trimmed and lowercased, giving
        // ["a1", "b2", "c3"]. The new list replaces the old one rather than merging with it.
        String sampleIssuesCids = map.get("sample_issues_cids");
        if (sampleIssuesCids != null) {
            // The split is case-sensitive and has no limit, so every comma makes a part. Text like
            // ",," or a trailing comma adds empty strings, and an empty value yields a list
            // holding one empty string.
            Iterable parts = StringsKt.split(sampleIssuesCids, new String[]{","}, false, 0);
            // collectionSizeOrDefault gives the part count when the split result is a Collection,
            // otherwise 10; it only sets the starting capacity.
            ArrayList<String> cids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                String trimmed = StringsKt.trim((CharSequence) iterator.next()).toString();
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String lowerCase = trimmed.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                cids.add(lowerCase);
            }
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.sampleIssuesCids = cids;
        }
        String useWebRegistration = map.get("useWebRegistration");
        if (useWebRegistration != null) {
            oemBuildParams.useWebRegistration = DateFormats.parseBoolean(useWebRegistration, oemBuildParams.useWebRegistration);
        }
        String hideRegister = map.get("hide_register");
        if (hideRegister != null) {
            oemBuildParams.hideRegister = DateFormats.parseBoolean(hideRegister, oemBuildParams.hideRegister);
        }
        // The registration URL is stored whatever useWebRegistration or hide_register say; nothing
        // here cross-checks these three keys.
        String registrationUrl = map.get("registrationUrl");
        if (registrationUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.registrationUrl = registrationUrl;
        }
        String hostUrl = map.get("host_url");
        if (hostUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.hostUrl = hostUrl;
        }
        // Key names and field names differ in places: this key sets updateAccountUrl, and
        // select_best_front below sets selectBestFrontImage. Search by the key string rather than
        // by the field name.
        String webUpdateAccountUrl = map.get("web_update_account_url");
        if (webUpdateAccountUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.updateAccountUrl = webUpdateAccountUrl;
        }
        String selectBestFront = map.get("select_best_front");
        if (selectBestFront != null) {
            oemBuildParams.selectBestFrontImage = DateFormats.parseBoolean(selectBestFront, oemBuildParams.selectBestFrontImage);
        }
        String webUpdateSubscriptionUrl = map.get("web_update_subscription_url");
        if (webUpdateSubscriptionUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.webUpdateSubscriptionUrl = webUpdateSubscriptionUrl;
        }
        String newsFeedApi = map.get("newsFeedApi");
        if (newsFeedApi != null) {
            // Unlike the plain integer fields, parseInt gets the constant 0 here instead of the
            // current field value. fromValue then turns the integer into a NewsFeedType.
            AppConfig.NewsFeedType newsFeedType = AppConfig.NewsFeedType.Companion.fromValue(DateFormats.parseInt(newsFeedApi, 0));
            Objects.requireNonNull(oemBuildParams);
            Intrinsics.checkNotNullParameter(newsFeedType, "<set-?>");
            oemBuildParams.newsFeedApi = newsFeedType;
        }
        String autodownloadPromptCount = map.get("autodownloadPromptCount");
        if (autodownloadPromptCount != null) {
            // Plain integer fields pass their current value to parseInt, the same pattern the
            // flags use.
            oemBuildParams.autodownloadPromptCount = DateFormats.parseInt(autodownloadPromptCount, oemBuildParams.autodownloadPromptCount);
        }
        String autodownloadPromptDaysDelay = map.get("autodownloadPromptDaysDelay");
        if (autodownloadPromptDaysDelay != null) {
            oemBuildParams.autodownloadPromptDaysDelay = DateFormats.parseInt(autodownloadPromptDaysDelay, oemBuildParams.autodownloadPromptDaysDelay);
        }
        String isFreeApp = map.get("is_free_app");
        if (isFreeApp != null) {
            oemBuildParams.isFreeApp = DateFormats.parseBoolean(isFreeApp, oemBuildParams.isFreeApp);
        }
        String skipLibraryHubPage = map.get("skip_library_hub_page");
        if (skipLibraryHubPage != null) {
            // This is the one derived flag. Whenever bookmarksEnabled is false the stored result
            // is true regardless of the remote text, so "false" still stores true. Without this
            // key the field is left as it was, even if bookmarks are off.
            oemBuildParams.skipLibraryHubPage = DateFormats.parseBoolean(skipLibraryHubPage, oemBuildParams.skipLibraryHubPage) || !this.appConfiguration.featureFlags.bookmarksEnabled;
        }
        // The manage-devices URL and its use_manage_devices_url switch are separate keys and are
        // applied independently.
        String manageDevicesUrl = map.get("manage_devices_url");
        if (manageDevicesUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.manageDevicesUrl = manageDevicesUrl;
        }
        String useManageDevicesUrl = map.get("use_manage_devices_url");
        if (useManageDevicesUrl != null) {
            oemBuildParams.useManageDevicesUrl = DateFormats.parseBoolean(useManageDevicesUrl, oemBuildParams.useManageDevicesUrl);
        }
        String passwordRecoveryUrl = map.get("password_recovery_url");
        if (passwordRecoveryUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.passwordRecoveryUrl = passwordRecoveryUrl;
        }
        String showGdprConsentBanner = map.get("show_gdpr_consent_banner");
        if (showGdprConsentBanner != null) {
            oemBuildParams.showGdprConsentBanner = DateFormats.parseBoolean(showGdprConsentBanner, oemBuildParams.showGdprConsentBanner);
        }
        String isNavBarConfigExists = map.get("is_nav_bar_config_exists");
        if (isNavBarConfigExists != null) {
            oemBuildParams.isNavBarConfigExists = DateFormats.parseBoolean(isNavBarConfigExists, oemBuildParams.isNavBarConfigExists);
        }
        String isPopupArticleViewAllowed = map.get("is_popup_article_view_allowed");
        if (isPopupArticleViewAllowed != null) {
            // This key sets isPopupArticleView; the field name does not end in Allowed the way the
            // key does.
            oemBuildParams.isPopupArticleView = DateFormats.parseBoolean(isPopupArticleViewAllowed, oemBuildParams.isPopupArticleView);
        }
        // The client identifiers, endpoints and API keys from here to the paywall setting are
        // copied verbatim. Each key is independent, so a partial set leaves the others as they
        // were.
        String pianoClientBaseUrl = map.get("piano_client_base_url");
        if (pianoClientBaseUrl != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.pianoClientBaseUrl = pianoClientBaseUrl;
        }
        String pianoClientId = map.get("piano_client_id");
        if (pianoClientId != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.pianoClientId = pianoClientId;
        }
        String auth0Domain = map.get("com_auth0_domain");
        if (auth0Domain != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.auth0Domain = auth0Domain;
        }
        String auth0ClientId = map.get("com_auth0_client_id");
        if (auth0ClientId != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.auth0ClientId = auth0ClientId;
        }
        String auth0Audience = map.get("com_auth0_audience");
        if (auth0Audience != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.auth0Audience = auth0Audience;
        }
        String auth0Scope = map.get("com_auth0_scope");
        if (auth0Scope != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.auth0Scope = auth0Scope;
        }
        String gigyaAppId = map.get("gigya_app_id");
        if (gigyaAppId != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.gigyaApiKey = gigyaAppId;
        }
        String isChangePasswordEnabled = map.get("is_change_password_enabled");
        if (isChangePasswordEnabled != null) {
            oemBuildParams.isChangePasswordEnabled = DateFormats.parseBoolean(isChangePasswordEnabled, oemBuildParams.isChangePasswordEnabled);
        }
        String comscorePublisherId = map.get("comscore_publisher_id");
        if (comscorePublisherId != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.comscorePublisherId = comscorePublisherId;
        }
        // The three analytics database strings are separate keys. Sending only some of them keeps
        // the earlier values of the rest.
        String treasureDataApiKey = map.get("treasure_data_api_key");
        if (treasureDataApiKey != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.treasureDataApiKey = treasureDataApiKey;
        }
        String treasureDataDatabaseName = map.get("treasure_data_database_name");
        if (treasureDataDatabaseName != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.treasureDataDatabaseName = treasureDataDatabaseName;
        }
        String treasureDataTableName = map.get("treasure_data_table_name");
        if (treasureDataTableName != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.treasureDataTableName = treasureDataTableName;
        }
        String gigyaScreenSet = map.get("gigya_screen_set");
        if (gigyaScreenSet != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.gigyaScreenSet = gigyaScreenSet;
        }
        String gigyaStartScreen = map.get("gigya_start_screen");
        if (gigyaStartScreen != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.gigyaStartScreen = gigyaStartScreen;
        }
        // Enum keys go through each enum's Companion factory. This one and home_toolbar_type pass
        // the raw string, while the news feed, layout mode and splash frequency keys parse an
        // integer first.
        String supplementsSortValue = map.get("publication_details_supplements_sort");
        if (supplementsSortValue != null) {
            AppConfig.SupplementsSort supplementsSort = AppConfig.SupplementsSort.Companion.fromValue(supplementsSortValue);
            Objects.requireNonNull(oemBuildParams);
            Intrinsics.checkNotNullParameter(supplementsSort, "<set-?>");
            oemBuildParams.publicationDetailsSupplementsSort = supplementsSort;
        }
        String homeToolbarTypeValue = map.get("home_toolbar_type");
        if (homeToolbarTypeValue != null) {
            AppConfig.HomeToolbarType homeToolbarType = AppConfig.HomeToolbarType.Companion.fromValue(homeToolbarTypeValue);
            Objects.requireNonNull(oemBuildParams);
            Intrinsics.checkNotNullParameter(homeToolbarType, "<set-?>");
            oemBuildParams.homeToolbarType = homeToolbarType;
        }
        String homeLayoutModeValue = map.get("home_layout_mode");
        if (homeLayoutModeValue != null) {
            // Layout mode is parsed as an integer with the constant 0 as the second argument, then
            // mapped by fromValue.
            AppConfig.HomeLayoutMode homeLayoutMode = AppConfig.HomeLayoutMode.Companion.fromValue(DateFormats.parseInt(homeLayoutModeValue, 0));
            Objects.requireNonNull(oemBuildParams);
            Intrinsics.checkNotNullParameter(homeLayoutMode, "<set-?>");
            oemBuildParams.homeLayoutMode = homeLayoutMode;
        }
        String splashLoginFrequencyValue = map.get("splash_login_frequency");
        if (splashLoginFrequencyValue != null) {
            // The constant passed to parseInt here is 2, unlike the 0 used for the news feed and
            // layout mode keys.
            AppConfig.SplashLoginFrequency splashLoginFrequency = AppConfig.SplashLoginFrequency.Companion.fromValue(DateFormats.parseInt(splashLoginFrequencyValue, 2));
            Objects.requireNonNull(oemBuildParams);
            Intrinsics.checkNotNullParameter(splashLoginFrequency, "<set-?>");
            oemBuildParams.splashScreenLoginFrequency = splashLoginFrequency;
        }
        String splashLoginFrequencyDays = map.get("splash_login_frequency_days");
        if (splashLoginFrequencyDays != null) {
            // Only the day count uses the current-value pattern. The frequency itself is rebuilt
            // from the key above with its own constant.
            oemBuildParams.splashScreenLoginFrequencyDays = DateFormats.parseInt(splashLoginFrequencyDays, oemBuildParams.splashScreenLoginFrequencyDays);
        }
        String scaleFeaturedThumbnail = map.get("scale_featured_thumbnail_height_to_page_height");
        if (scaleFeaturedThumbnail != null) {
            oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight = DateFormats.parseBoolean(scaleFeaturedThumbnail, oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight);
        }
        String useCustomFontAndColor = map.get("use_custom_font_and_color_for_article_details");
        if (useCustomFontAndColor != null) {
            oemBuildParams.useCustomFontAndColorForArticleDetails = DateFormats.parseBoolean(useCustomFontAndColor, oemBuildParams.useCustomFontAndColorForArticleDetails);
        }
        String showTranslationDisclaimer = map.get("show_translation_disclaimer");
        if (showTranslationDisclaimer != null) {
            oemBuildParams.showTranslationDisclaimer = DateFormats.parseBoolean(showTranslationDisclaimer, oemBuildParams.showTranslationDisclaimer);
        }
        String enableTabbedSearch = map.get("enable_tabbed_search");
        if (enableTabbedSearch != null) {
            oemBuildParams.enableTabbedSearch = DateFormats.parseBoolean(enableTabbedSearch, oemBuildParams.enableTabbedSearch);
        }
        String translationDisclaimerSetting = map.get("show_translation_disclaimer");
        if (translationDisclaimerSetting != null) {
            oemBuildParams.showTranslationDisclaimer = DateFormats.parseBoolean(translationDisclaimerSetting, oemBuildParams.showTranslationDisclaimer);
        }
        String enableSpoor = map.get("enable_spoor");
        if (enableSpoor != null) {
            oemBuildParams.enableSpoor = DateFormats.parseBoolean(enableSpoor, oemBuildParams.enableSpoor);
        }
        String useInternalRefNumber = map.get("use_internal_ref_number_as_analytics_user_id");
        if (useInternalRefNumber != null) {
            oemBuildParams.useInternalRefNumberAsAnalyticsUserId = DateFormats.parseBoolean(useInternalRefNumber, oemBuildParams.useInternalRefNumberAsAnalyticsUserId);
        }
        String brazeApiKey = map.get("braze_api_key");
        if (brazeApiKey != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.brazeApiKey = brazeApiKey;
        }
        String amountOfLinesForPaywallArticle = map.get("amount_of_lines_for_paywall_article");
        if (amountOfLinesForPaywallArticle != null) {
            oemBuildParams.amountOfLinesForPaywallArticle = DateFormats.parseInt(amountOfLinesForPaywallArticle, oemBuildParams.amountOfLinesForPaywallArticle);
        }
        String marfeelApiKey = map.get("marfeel_api_key");
        if (marfeelApiKey != null) {
            Objects.requireNonNull(oemBuildParams);
            oemBuildParams.marfeelApiKey = marfeelApiKey;
        }
        // OnlineViewParams is fetched unconditionally, so a null oemBuildParams throws here even
        // when the map holds none of these keys. A null onlineViewParams only fails at
        // requireNonNull once one of the three online view keys is present.
        AppConfig.OnlineViewParams onlineViewParams = oemBuildParams.onlineViewParams;
        String onlineViewUrl = map.get("onlineview_url");
        // These keys write into the nested object reached through oemBuildParams, not into
        // oemBuildParams itself.
        if (onlineViewUrl != null) {
            Objects.requireNonNull(onlineViewParams);
            onlineViewParams.onlineViewUrl = onlineViewUrl;
        }
        String onlineViewTitle = map.get("onlineview_button_title");
        if (onlineViewTitle != null) {
            Objects.requireNonNull(onlineViewParams);
            onlineViewParams.onlineViewTitle = onlineViewTitle;
        }
        String onlineViewLocation = map.get("onlineview_location");
        if (onlineViewLocation != null) {
            // The location text goes to fromIndex as is, with no integer parsing here, unlike the
            // numeric enum keys above.
            AppConfig.OnlineViewLocation location = AppConfig.OnlineViewLocation.Companion.fromIndex(onlineViewLocation);
            Objects.requireNonNull(onlineViewParams);
            Intrinsics.checkNotNullParameter(location, "<set-?>");
            onlineViewParams.location = location;
        }
    }
}
