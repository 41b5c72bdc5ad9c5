/*
 * Routes each RxJava event to one handler picked by the integer kind fixed at construction,
 * casting the held target and the event to the types that handler expects. Most kinds make a
 * single call on the target, such as reloading data, redrawing a view, pushing a value into a
 * subject, or showing a dialog or notification. Kind 7 instead copies a map of string settings
 * into the app configuration, group by group, and then applies overrides. Because target is stored
 * as Any, pairing a kind with a target or event of the wrong type fails with a cast exception at
 * the first cast in that branch.
 */
package app.events

import android.app.NotificationManager
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.model.UserInfo

import accounts.AccountDetailsFragment

import app.service.PaymentOptionsFragment
import app.home.HomeFragment
import app.auth.DeviceAuthorizer
import app.resources.ResourceUpdater
import app.filter.FilterDataCache
import app.issue.MyLibraryPresenter
import app.catalog.CatalogFilters
import app.catalog3.SubscriptionBundleManager
import app.settings2.AppConfig
import app.settings2.AppConfigMapper
import app.di3.PressReaderApp
import app.download2.MyLibraryCatalog
import app.analytics.SpoorAnalyticsListener
import app.dialog.DismissClickHandler
import app.dialog.DismissListener
import app.dialog.ServicePresenter
import app.download3.ItemHolder
import app.event.CatalogItems
import app.event.LibraryItemState
import app.event.PublicationFavoriteChangedEvent
import app.event.ArticleIdHolder
import app.event.ServiceFlag
import app.event.ServicePair
import app.library.BooksViewModel
import app.reader.PageTurnTask
import app.tasks.ActionCallback
import app.ralraro.BookmarksFragment
import app.translation.AutoTranslationPresenter
import app.translation.TranslationEvent
import app.hub.HubViewModel
import app.fragments2.MoreFragment
import catalog.issues.BundleViewModel as OemBundleViewModel
import collections.CollectionsViewModel
import login.PianoSignInFragment
import reading.viewmodel.CollectionViewModel
import app.connection.OrderHelper
import app.connection.Resource
import app.connection.Holder
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import util.BundleUtils
import parsing.ParseUtils
import java.util.Locale
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Consumer that forwards each received event to [target], choosing the handling by [kind].
 */
class DispatchingConsumer(
    val target: Any,
    val kind: Int
) : Consumer<Any?> {

    /**
     * The when is evaluated on every event, but kind never changes, so each instance always takes
     * the same branch. Kinds 18 and 20 to 28 delegate to private helpers below. Every value
     * without its own branch, negative ones included, falls to updateIssues, which expects a
     * PaymentOptionsFragment target and a ServicePair event.
     */
    override fun accept(event: Any?) {
        when (kind) {
            18 -> routeForcedFragment(event)

            0 -> {
                val view = target as BundleViewModel
                // The cast to a non-null ServicePair throws when the event is null, so this stream
                // must never emit null.
                val service = (event as ServicePair).newService
                // An inactive new service is ignored, and the view model keeps whatever it had
                // loaded before.
                if (service.active) {
                    view.loadService(service)
                }
            }

            1 -> {
                val fragment = target as AccountDetailsFragment
                // Only the List type is checked at run time; element types are erased, so a list
                // of other elements passes here and fails only where an element is read.
                val data = event as List<app.syrenex.UserBundleProduct>?
                fragment.products = data
                // products is assigned before refreshSections so the sections are rebuilt from the
                // new list; a null list is stored as is.
                fragment.refreshSections()
            }

            2 -> {
                val listener = target as SpoorAnalyticsListener
                val event2 = event as ServiceFlag
                val handleService = listener.session

                // The listener's session refreshes its ids for every ServiceFlag event, whichever
                // service the flag names.
                handleService.refreshSessionIds()
            }

            // Shows a network error dialog
            3 -> {
                val presenter = target as ServicePresenter
                // The dialog builder uses the context returned by the presenter's themedContext.
                val context = presenter.themedContext()
                val builder = AlertDialog.Builder(context)

                builder.setTitle(R.string.error_dialog_title)
                builder.setMessage(R.string.error_network_error)
                // With no positive button, cancelling or dismissing are the only ways out. Each is
                // handled by an object built from the presenter and 0.
                builder.setNegativeButton(R.string.btn_cancel, DismissClickHandler(presenter, 0))
                builder.setOnDismissListener(DismissListener(presenter, 0))
                // show() both creates and displays the dialog, so this branch has to run on the
                // main thread.
                builder.show()
            }

            4 -> {
                val service2 = event as Throwable?
                val orderHelper = target as OrderHelper
                // A ResponseException is passed on unchanged. Any other throwable, or a null
                // event, becomes null. The first argument is always null on this path.
                orderHelper.handleResponse(null, if (service2 is ResponseException) service2 else null)
            }

            5 -> {
                val view = target as DeviceAuthorizer
                val throwable = event as Throwable
                // The cast above needs a non-null Throwable. The static helper receives the
                // authorizer and the error together.
                DeviceAuthorizer.handleAuthError(view, throwable)
            }

            // Resets all state when the current service is removed
            6 -> {
                val remover = target as SubscriptionBundleManager
                val event2 = event as ServiceFlag
                // The match uses ==, so the service type's equals decides it. An event for any
                // other service leaves every subscription and subject untouched.
                if (remover.currentService == event2.service) {
                    remover.currentService = null

                    // Each subscription is disposed before its field is nulled, so a pending
                    // bundle or status result from the old service cannot still arrive. The safe
                    // call covers the case where no subscription was started.
                    remover.bundlesSubscription?.dispose()
                    remover.bundlesSubscription = null
                    remover.statusSubscription?.dispose()
                    remover.statusSubscription = null

                    remover.disposables.clear()

                    // Each subject gets a fresh Idle resource instead of being completed. Current
                    // subscribers therefore see an idle state, and the subjects can still emit
                    // once a new service is chosen.
                    remover.bundlesSubject.onNext(Resource.Idle())
                    remover.interestsSubject.onNext(Resource.Idle())
                    remover.pendingBundlesSubject.onNext(Resource.Idle())
                    remover.bundleInterestsSubject.onNext(Resource.Idle())
                }
            }

            // Applies remote configuration values to the app configuration
            7 -> {
                // Each key is looked up on its own in the fixed order written here, so the outcome
                // does not depend on how the map orders its entries. An absent key is skipped by
                // ?.let and leaves its setting unchanged.
                val mapper = target as AppConfigMapper
                // Only the Map type is checked at run time; keys and values are used as strings.
                val update = event as Map<String?, String?>
                // Each parsed setting passes its current value as ParseUtils' second argument.
                // What ParseUtils returns for a string it cannot parse therefore decides whether
                // the setting keeps its value.
                val reading = mapper.appConfiguration.readingSettings
                update["min_article_length"]
                    ?.let { reading.minArticleWidth = ParseUtils.toInt(it, reading.minArticleWidth) }
                update["article_toolbar_pageview_button_enable"]
                    ?.let {
                        reading.articleToolbarPageViewButtonEnabled =
                            ParseUtils.toBoolean(it,
                        reading.articleToolbarPageViewButtonEnabled)
                    }
                update["article_toolbar_listen_button_enable"]
                    ?.let {
                        reading.articleToolbarListenButtonEnabled =
                            ParseUtils.toBoolean(it,
                        reading.articleToolbarListenButtonEnabled)
                    }
                update["article_toolbar_copy_enable"]
                    ?.let {
                        reading.articleToolbarCopyEnabled =
                            ParseUtils.toBoolean(it, reading.articleToolbarCopyEnabled)
                    }
                update["article_hashsymbol_in_hashtag_enable"]
                    ?.let {
                        reading.articleHashsymbolInHashtagEnabled =
                            ParseUtils.toBoolean(it,
                        reading.articleHashsymbolInHashtagEnabled)
                    }
                update["article_online_show_byline"]
                    ?.let {
                        reading.articleOnlineShowByline =
                            ParseUtils.toBoolean(it, reading.articleOnlineShowByline)
                    }
                update["enable_watermarks"]
                    ?.let { reading.addWatermark = ParseUtils.toBoolean(it, reading.addWatermark) }
                update["settings_single_tap_zoom_default"]
                    ?.let {
                        reading.singleTapZoomDefault =
                            ParseUtils.toBoolean(it,
                        reading.singleTapZoomDefault)
                    }
                update["newspaper_navigation_panel_enabled"]
                    ?.let {
                        reading.navigationPanelEnabled =
                            ParseUtils.toBoolean(it,
                        reading.navigationPanelEnabled)
                    }
                // The watermark format is copied as the raw string, without parsing.
                update["watermark_format"]
                    ?.let { reading.watermarkFormat = it }
                update["reading_localtts_default"]
                    ?.let {
                        reading.localTtsDefault =
                            ParseUtils.toBoolean(it, reading.localTtsDefault)
                    }
                update["add_corner_pagemenu"]
                    ?.let {
                        reading.addCornerPageMenu =
                            ParseUtils.toBoolean(it, reading.addCornerPageMenu)
                    }
                update["offline_actions_supported"]
                    ?.let {
                        reading.seldeFenSupported =
                            ParseUtils.toBoolean(it,
                        reading.seldeFenSupported)
                    }
                update["show_similar_article"]
                    ?.let { reading.showSimilarArticle = ParseUtils.toBoolean(it, reading.showSimilarArticle) }
                update["show_bookmark_section"]
                    ?.let {
                        reading.showBookmarkSection =
                            ParseUtils.toBoolean(it, reading.showBookmarkSection)
                    }
                update["show_longtap_for_page"]
                    ?.let {
                        reading.showLongTapMenuForEmptyArticle =
                            ParseUtils.toBoolean(it,
                        reading.showLongTapMenuForEmptyArticle)
                    }
                update["open_article_separate_view"]
                    ?.let {
                        reading.openArticleInSeparateFragment =
                            ParseUtils.toBoolean(it,
                        reading.openArticleInSeparateFragment)
                    }
                // Unlike the other numeric keys this uses toIntOrNull() directly, so a non-numeric
                // value is skipped and the old mode is kept.
                update["channel_feed_article_access_mode"]
                    ?.toIntOrNull()
                    ?.let {
                        reading.channelFeedArticleAccessMode =
                            AppConfig.ChannelFeedArticleAccessMode.Companion.fromValue(it)
                    }
                update["newsfeed_api_enable_trial"]
                    ?.let {
                        reading.channelFeedArticleAccessModeTrial =
                            ParseUtils.toBoolean(it,
                                reading.channelFeedArticleAccessModeTrial)
                    }
                update["show_section"]
                    ?.let { reading.showSection = ParseUtils.toBoolean(it, reading.showSection) }
                update["article_show_section_for_newspaper"]
                    ?.let {
                        reading.showSectionForNewspapers =
                            ParseUtils.toBoolean(it,
                        reading.showSectionForNewspapers)
                    }
                update["pageview_impression_threshold"]
                    ?.let {
                        reading.pageviewImpressionThreshold =
                            ParseUtils.toInt(it, reading.pageviewImpressionThreshold)
                    }
                update["settings_zoom_in_on_page_view_switch_enable"]
                    ?.let {
                        reading.zoomInOnPageViewSwitchEnabled =
                            ParseUtils.toBoolean(it,
                        reading.zoomInOnPageViewSwitchEnabled)
                    }
                update["book_location_divider"]
                    ?.let { reading.bookLocationDivider = ParseUtils.toInt(it, reading.bookLocationDivider) }
                update["newspaper_view_tips_enabled"]
                    ?.let {
                        reading.tipsEnabled = ParseUtils.toBoolean(it, reading.tipsEnabled)
                    }
                // The text scaling step and the body text size below are numeric and go through
                // ParseUtils.toInt, like the other int settings in this branch.
                update["text_scaling_step"]
                    ?.let { reading.textScalingStep = ParseUtils.toInt(it, reading.textScalingStep) }

                update["body_text_default_size"]
                    ?.let {
                        reading.bodyTextDefaultSize = ParseUtils.toInt(it, reading.bodyTextDefaultSize)
                    }

                // The analytics settings are read once into a local, and each present key below is
                // written onto it.
                val analytics = mapper.appConfiguration.analyticsSettings
                update["enable_google_analytics"]
                    ?.let {
                        analytics.enableGoogleAnalytics =
                            ParseUtils.toBoolean(it, analytics.enableGoogleAnalytics)
                    }
                update["send_user_id_as_user_property"]
                    ?.let {
                        analytics.sendUserIdAsUserProperty =
                            ParseUtils.toBoolean(it, analytics.sendUserIdAsUserProperty)
                    }
                // The web id key is stored as a raw string, not parsed as a boolean, even though
                // its name begins with enable_.
                update["enable_google_analytics_web_id"]
                    ?.let { analytics.googleAnalyticsWebId = it }

                val features = mapper.appConfiguration.featureFlags

                // The value set here can still be turned off by the Play services check that runs
                // after all keys are applied.
                update["enable_google_play"]
                    ?.let { features.googlePlayEnabled = ParseUtils.toBoolean(it, features.googlePlayEnabled) }
                update["hotspots_enable"]
                    ?.let { features.hotspotsEnabled = ParseUtils.toBoolean(it, features.hotspotsEnabled) }
                // hideSharing, favouriteEnabled, commentsEnabled and the cards flag set in this
                // group can all be overwritten by the SDK-mode block at the end, whatever the map
                // says.
                update["favourites_enabled"]
                    ?.let { features.favouriteEnabled = ParseUtils.toBoolean(it, features.favouriteEnabled) }
                update["braze_cards_enabled"]
                    ?.let { features.brazeCardsEnabled = ParseUtils.toBoolean(it, features.brazeCardsEnabled) }
                update["hide_sharing"]
                    ?.let { features.hideSharing = ParseUtils.toBoolean(it, features.hideSharing) }
                update["vote_enabled"]
                    ?.let { features.voteEnabled = ParseUtils.toBoolean(it, features.voteEnabled) }
                update["comments_enabled"]
                    ?.let { features.commentsEnabled = ParseUtils.toBoolean(it, features.commentsEnabled) }
                update["translate_enabled"]
                    ?.let { features.translateEnabled = ParseUtils.toBoolean(it, features.translateEnabled) }
                update["beacons_enabled"]
                    ?.let { features.beaconsEnabled = ParseUtils.toBoolean(it, features.beaconsEnabled) }
                update["screenshot_disabled_cid"]
                    ?.let {
                        // The string is split on commas, and each part is trimmed and lowercased
                        // with Locale.US. For example, " A1, b2 " becomes ["a1", "b2"]. Locale.US
                        // keeps the lowercasing independent of the device language. An empty
                        // string gives a list with one empty entry.
                        features.screenshotDisabledCids =
                            it.split(",")
                                .map { it.trim().lowercase(Locale.US) }
                    }
                update["rate_us_disable"]
                    ?.let {
                        features.rateUsPromptDisabled =
                            ParseUtils.toBoolean(it, features.rateUsPromptDisabled)
                    }
                update["hide_register"]
                    ?.let { features.hideRegister = ParseUtils.toBoolean(it, features.hideRegister) }
                update["pref_feedback_show_support"]
                    ?.let {
                        features.showCustomerSupport =
                            ParseUtils.toBoolean(it, features.showCustomerSupport)
                    }
                update["theme_switching_enabled"]
                    ?.let {
                        features.themeSwitchingEnabled =
                            ParseUtils.toBoolean(it, features.themeSwitchingEnabled)
                    }
                update["smart_flow_enabled"]
                    ?.let { features.smartFlowEnabled = ParseUtils.toBoolean(it, features.smartFlowEnabled) }
                update["is_interest_search_enabled"]
                    ?.let {
                        features.interestSearchEnabled =
                            ParseUtils.toBoolean(it, features.interestSearchEnabled)
                    }
                update["is_article_search_v2_enabled"]
                    ?.let {
                        features.articleSearchV2Enabled =
                            ParseUtils.toBoolean(it, features.articleSearchV2Enabled)
                    }
                update["smart_search_enabled"]
                    ?.let {
                        features.smartSearchEnabled =
                            ParseUtils.toBoolean(it, features.smartSearchEnabled)
                    }
                update["newsfeed_enabled"]
                    ?.let { features.newsfeedEnabled = ParseUtils.toBoolean(it, features.newsfeedEnabled) }
                update["is_bookmarks_enabled"]
                    ?.let {
                        features.bookmarksEnabled =
                            ParseUtils.toBoolean(it, features.bookmarksEnabled)
                    }
                update["is_bookmarks_dialog"]
                    ?.let {
                        features.bookmarksDialogEnabled =
                            ParseUtils.toBoolean(it, features.bookmarksDialogEnabled)
                    }
                update["is_bookmarks_pageset"]
                    ?.let {
                        features.bookmarksPageSetsEnabled =
                            ParseUtils.toBoolean(it, features.bookmarksPageSetsEnabled)
                    }
                update["is_userchannel"]
                    ?.let {
                        features.userChannelEnabled =
                            ParseUtils.toBoolean(it, features.userChannelEnabled)
                    }
                update["is_social_signin"]
                    ?.let {
                        features.socialSigninEnabled =
                            ParseUtils.toBoolean(it, features.socialSigninEnabled)
                    }
                update["is_piano_signin"]
                    ?.let {
                        features.pianoSigninEnabled =
                            ParseUtils.toBoolean(it, features.pianoSigninEnabled)
                    }
                update["new_paymentflow"]
                    ?.let {
                        features.newPaymentFlowEnabled =
                            ParseUtils.toBoolean(it, features.newPaymentFlowEnabled)
                    }
                update["use_system_rateus"]
                    ?.let {
                        features.useSystemRateUs =
                            ParseUtils.toBoolean(it, features.useSystemRateUs)
                    }
                update["enable_direct_payment"]
                    ?.let {
                        features.enableDirectPayment =
                            ParseUtils.toBoolean(it, features.enableDirectPayment)
                    }

                update["hyphenation_disabled"]
                    ?.let {
                        features.hyphenationDisabled =
                            ParseUtils.toBoolean(it, features.hyphenationDisabled)
                    }
                update["auto_translation_flows"]
                    ?.let {
                        features.autoTranslationFlows =
                            ParseUtils.toInt(it, features.autoTranslationFlows)
                    }
                update["auto_translation_pairs_limit"]
                    ?.let {
                        features.autoTranslationLimit =
                            ParseUtils.toInt(it, features.autoTranslationLimit)
                    }
                update["show_issues_auto_cleanup_option"]
                    ?.let {
                        features.showIssuesAutoCleanupOption =
                            ParseUtils.toBoolean(it, features.showIssuesAutoCleanupOption)
                    }
                update["is_iap_allowed"]
                    ?.let {
                        features.isIapAllowed =
                            ParseUtils.toBoolean(it, features.isIapAllowed)
                    }
                update["is_delete_account_available"]
                    ?.let {
                        features.deleteAccountAvailable =
                            ParseUtils.toBoolean(it,
                                features.deleteAccountAvailable)
                    }

                update["enable_direct_payment"]
                    ?.let {
                        features.enableDirectPayment =
                            ParseUtils.toBoolean(it, features.enableDirectPayment)
                    }

                update["google_play_iap_enabled"]
                    ?.let {
                        features.googlePlayIapEnabled =
                            ParseUtils.toBoolean(it, features.googlePlayIapEnabled)
                    }

                update["use_animated_splash_logo"]
                    ?.let {
                        features.useAnimatedSplashLogo =
                            ParseUtils.toBoolean(it, features.useAnimatedSplashLogo)
                    }

                update["gigya_enabled"]
                    ?.let {
                        features.gigyaEnabled =
                            ParseUtils.toBoolean(it, features.gigyaEnabled)
                    }

                // The navigation options are four boolean toggles, each parsed against its current
                // value.
                val navigation = mapper.appConfiguration.navigationOptions
                update["hotspot_map_enable"]
                    ?.let { navigation.hotspotMapEnabled = ParseUtils.toBoolean(it, navigation.hotspotMapEnabled) }
                update["settings_catalog_enable"]
                    ?.let { navigation.catalogEnabled = ParseUtils.toBoolean(it, navigation.catalogEnabled) }
                update["is_help_enabled"]
                    ?.let { navigation.helpEnabled = ParseUtils.toBoolean(it, navigation.helpEnabled) }
                update["is_settings_toolbar_enabled"]
                    ?.let {
                        navigation.settingsToolbarEnabled =
                            ParseUtils.toBoolean(it, navigation.settingsToolbarEnabled)
                    }

                val settings = mapper.appConfiguration.settingsOptions
                // The feedback email and phone are stored verbatim. A present but empty string is
                // not null, so it overwrites an existing value.
                update["pref_feedback_email"]
                    ?.let { settings.prefFeedbackEmail = it }
                update["pref_feedback_phone_number"]
                    ?.let { settings.prefFeedbackPhoneNumber = it }
                update["settings_info_enable"]
                    ?.let { settings.infoEnabled = ParseUtils.toBoolean(it, settings.infoEnabled) }
                update["settings_tips_enable"]
                    ?.let { settings.tipsEnabled = ParseUtils.toBoolean(it, settings.tipsEnabled) }
                update["settings_background_updates_enable"]
                    ?.let {
                        settings.backgroundUpdatesEnabled =
                            ParseUtils.toBoolean(it, settings.backgroundUpdatesEnabled)
                    }
                update["settings_data_storage_path_enable"]
                    ?.let {
                        settings.dataStoragePathEnabled =
                            ParseUtils.toBoolean(it, settings.dataStoragePathEnabled)
                    }
                update["settings_smart_zoom_enable"]
                    ?.let { settings.smartZoomEnabled = ParseUtils.toBoolean(it, settings.smartZoomEnabled) }
                update["settings_fullscreen_enable"]
                    ?.let { settings.fullscreenEnabled = ParseUtils.toBoolean(it, settings.fullscreenEnabled) }
                update["settings_fullscreen_highlights_enable"]
                    ?.let {
                        settings.fullscreenHighlightsEnabled =
                            ParseUtils.toBoolean(it,
                        settings.fullscreenHighlightsEnabled)
                    }
                update["settings_postpone_sleep_enable"]
                    ?.let {
                        settings.postponeSleepEnabled =
                            ParseUtils.toBoolean(it, settings.postponeSleepEnabled)
                    }
                update["settings_autocleanup_default"]
                    ?.let {
                        // This value can be replaced by auto_cleanup_default further down, which
                        // writes the same field later.
                        settings.autoCleanupDefault =
                            ParseUtils.toInt(it, settings.autoCleanupDefault)
                    }
                update["settings_account_management_enable"]
                    ?.let {
                        settings.accountManagementEnabled =
                            ParseUtils.toBoolean(it,
                        settings.accountManagementEnabled)
                    }
                update["settings_device_account_management_enable"]
                    ?.let {
                        settings.deviceAccountManagementEnabled =
                            ParseUtils.toBoolean(it,
                        settings.deviceAccountManagementEnabled)
                    }
                update["settings_subscription_management_enable"]
                    ?.let {
                        settings.subscriptionManagementEnabled =
                            ParseUtils.toBoolean(it,
                        settings.subscriptionManagementEnabled)
                    }
                update["radio_support"]
                    ?.let { settings.radioSupport = ParseUtils.toBoolean(it, settings.radioSupport) }
                update["settings_local_tts_available"]
                    ?.let {
                        settings.localTtsAvailable =
                            ParseUtils.toBoolean(it, settings.localTtsAvailable)
                    }
                update["settings_subscription_change_enable"]
                    ?.let {
                        settings.subscriptionChangeAllowed =
                            ParseUtils.toBoolean(it,
                        settings.subscriptionChangeAllowed)
                    }
                update["settings_creditcard_management_enable"]
                    ?.let {
                        settings.creditCardManagementEnabled =
                            ParseUtils.toBoolean(it,
                        settings.creditCardManagementEnabled)
                    }
                update["show_time_limited_license_dialog"]
                    ?.let {
                        settings.showTimeLimitedLicenseDialog =
                            ParseUtils.toBoolean(it, settings.showTimeLimitedLicenseDialog)
                    }
                // Both keys write autoCleanupDefault. When both are present, this one wins because
                // it is applied later.
                update["auto_cleanup_default"]
                    ?.let { settings.autoCleanupDefault = ParseUtils.toInt(it, settings.autoCleanupDefault) }

                val aboutInfo = mapper.appConfiguration.aboutInfoSettings
                // The about links are copied as they arrive, with no URL check, so any string
                // becomes the new value.
                update["facebook_url"]
                    ?.let { aboutInfo.facebookUrl = it }
                update["twitter_url"]
                    ?.let { aboutInfo.twitterUrl = it }
                update["instagram_url"]
                    ?.let { aboutInfo.instagramUrl = it }
                update["youtube_url"]
                    ?.let { aboutInfo.youtubeUrl = it }
                update["privacy_policy_url"]
                    ?.let { aboutInfo.privacyPolicyUrl = it }
                update["legal_url"]
                    ?.let { aboutInfo.legalUrl = it }
                update["fair_usage"]
                    ?.let { aboutInfo.fairUsage = it }

                // applyRemoteConfig receives the whole map alongside the build params. It runs
                // after the reading, feature, navigation, settings and about groups and before the
                // banner, onboarding and catalog keys. The singleTitleMode check below reads
                // oemBuildParams after this call.
                mapper.applyRemoteConfig(
                    mapper.appConfiguration.oemBuildParams,
                    update
                )

                val pubhubBanners = mapper.appConfiguration.publicationsHubBanners
                update["pubhub_banners_order"]
                    ?.let { pubhubBanners.publicationsHubBannersOrder = it }

                val onboarding = mapper.appConfiguration.onboardingSettings
                update["onboarding_supported"]
                    ?.let { onboarding.onboardingSupported = ParseUtils.toBoolean(it, onboarding.onboardingSupported) }
                // The placeholder orders are split on commas without trimming, so "a, b" gives "a"
                // and " b" with its leading space.
                update["onboarding_interest_placeholders_order"]
                    ?.let { onboarding.interestPlaceholdersOrder = it.split(",") }
                update["onboarding_publication_placeholders_order"]
                    ?.let { onboarding.publicationPlaceholdersOrder = it.split(",") }

                val catalog = mapper.appConfiguration.catalogSettings
                update["present_issue_as_exemplar"]
                    ?.let { catalog.presentIssueAsExemplar = ParseUtils.toBoolean(it, catalog.presentIssueAsExemplar) }
                update["non_contextual_search_enabled"]
                    ?.let { catalog.nonContextualSearchEnabled = ParseUtils.toBoolean(it, catalog.nonContextualSearchEnabled) }
                update["use_publication_details_order_view"]
                    ?.let {
                        catalog.usePublicationDetailsAsOrderView =
                            ParseUtils.toBoolean(it,
                        catalog.usePublicationDetailsAsOrderView)
                    }
                update["books_enabled"]
                    ?.let { catalog.booksSection = ParseUtils.toBoolean(it, catalog.booksSection) }
                // This is the only camel-case key in the branch. Map lookups are case-sensitive,
                // so it must arrive spelled exactly so.
                update["defaultAppPanel"]
                    ?.let { catalog.defaultAppPanel = ParseUtils.toInt(it, catalog.defaultAppPanel) }
                update["issue_open_order_if_not_downloaded"]
                    ?.let {
                        catalog.issueOpenOrderIfNotDownloaded =
                            ParseUtils.toBoolean(it,
                            catalog.issueOpenOrderIfNotDownloaded)
                    }
                update["issue_open_order_allow_direct_open"]
                    ?.let {
                        catalog.issueOpenOrderAllowDirectOpen =
                            ParseUtils.toBoolean(it,
                        catalog.issueOpenOrderAllowDirectOpen)
                    }
                update["issue_balance_alert"]
                    ?.let { catalog.issueBalanceAlert = ParseUtils.toInt(it, catalog.issueBalanceAlert) }
                // priv_sort_cids is stored as the raw string, without splitting.
                update["priv_sort_cids"]
                    ?.let { catalog.cidPrivilege = it }
                update["show_trial_alert"]
                    ?.let { catalog.showTrialAlert = ParseUtils.toBoolean(it, catalog.showTrialAlert) }
                update["books_reset_interval"]
                    ?.let { catalog.booksResetInterval = ParseUtils.toInt(it, catalog.booksResetInterval) }

                val advertisement = mapper.appConfiguration.advertisementSettings
                update["advertisement_display_enabled"]
                    ?.let {
                        advertisement.advertisementDisplayEnabled =
                            ParseUtils.toBoolean(it, advertisement.advertisementDisplayEnabled)
                    }

                val config = mapper.appConfiguration
                // These overrides run after every key has been applied, so they beat the remote
                // values. For example, in single-title mode onboarding is off even when
                // onboarding_supported was "true".
                if (config.oemBuildParams.singleTitleMode) {
                    config.onboardingSettings
                        .onboardingSupported = false
                }
                // Google Play stays enabled only when Play services are available
                if (config.featureFlags.googlePlayEnabled) {
                    // isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS, which is 0,
                    // only when Play services are usable. Any other result turns the flag off. The
                    // check runs only while the flag is on, so a false value is never turned back
                    // on.
                    config.featureFlags.googlePlayEnabled =
                        com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mapper.context) == 0
                }
                // SDK mode hides sharing and turns off several features
                if (config.appMode.sdkMode) {
                    val featureFlags = config.featureFlags
                    // These writes come last, so in SDK mode the map cannot re-enable these five
                    // feature flags or the navigation panel.
                    featureFlags.hideSharing = true
                    featureFlags.bookmarksEnabled = false
                    featureFlags.favouriteEnabled = false
                    featureFlags.brazeCardsEnabled = false
                    featureFlags.commentsEnabled = false
                    config.readingSettings.navigationPanelEnabled = false
                }
            }

            // Shows a notification that an issue was downloaded automatically
            8 -> {
                val service3 = target as DownloadService
                val issue = event as ItemHolder
                // The progress notifier supplies the content intent, created below with argument
                // 1.
                val notifier = service3.progressNotifier
                val baseContext = service3.baseContext
                val item = issue.item
                // In SDK mode no notification is shown for an automatic
                // download.
                if (!PressReaderApp.getInstance().appConfiguration.appMode.sdkMode) {
                    // The notification builder comes from the application's license object, while
                    // the strings are resolved from the service's base context.
                    val notifications = PressReaderApp.getInstance().license
                    val appContext = PressReaderApp.getInstance().applicationContext
                    // The title is the auto-download string formatted with the item title. The
                    // second text is the item's localized name, built from the date_format_1
                    // pattern and the default locale.
                    val title = baseContext.getString(R.string.auto_download_issue_available, item.title)
                    val date = item.getLocalizedName(
                        baseContext.getString(R.string.date_format_1),
                        Locale.getDefault()
                    )
                    val builder = notifications.buildNotification(
                        appContext, null, "MyLibraryFragment", title, date,
                        "com.evsanor.pressreader.android.channel_download"
                    )
                    // setAutoCancel(true) removes the notification when the user taps it.
                    builder.setAutoCancel(true)
                    builder.setContentIntent(notifier.createContentIntent(1))
                    // "notification" is the value of Context.NOTIFICATION_SERVICE.
                    val manager = baseContext.getSystemService("notification") as NotificationManager
                    // The id is issueId's hash. A later automatic download of the same issue
                    // therefore replaces its notification, and different issues share one only if
                    // their hashes collide.
                    manager.notify(item.issueId.hashCode(), builder.build())
                }
            }

            9 -> {
                val updater = target as ResourceUpdater
                val error = event as Throwable?
                val logger = Timber.Forest
                // Timber's tag applies to the next log call only, so d() must follow directly to
                // carry the updater's tag.
                logger.tag(updater.tag)
                // The error, possibly null, is logged at debug level and not rethrown, so a failed
                // resource update leaves only a log line.
                logger.d(error)
            }

            10 -> (target as AutoTranslationPresenter).apply {
                val translation = event as TranslationEvent?
                subscribeToService()
            }

            11 -> {
                val activity = target as DocumentReaderActivity
                val change = event as LibraryItemState
                // The reader reacts only while it is not finishing, and only once its render view
                // exists. It also reacts only to its own item, compared by identity with ===, so
                // an equal but different item object is ignored.
                if (!activity.isFinishing && change.item === activity.documentItem &&
                    activity.renderView != null
                ) {
                    val flag = change.itemFlags
                    // itemFlags is matched against single values, so a combined value matches no
                    // case and is ignored. For example, 8 and 16 each match alone, but 24 does
                    // not.
                    when (flag) {
                        // Flag 8 reloads the page content directly. Flags 16 and 128 pass the
                        // whole change to a PageTurnTask, and flags 4 and 2048 run an
                        // ActionCallback with 6; both go through runOnUiThread.
                        8 -> activity.loadPageContent(true)

                        16, 128 ->
                            activity.runOnUiThread(
                                PageTurnTask(
                                    activity,
                                    change
                                )
                            )

                        4, 2048 -> activity
                            .runOnUiThread(ActionCallback(activity, 6))
                    }
                }
            }

            12 -> {
                val fragment = target as BookmarksFragment
                val count = event as ArticleIdHolder
                // Only the event's articleId is used to find the row to remove.
                val adapter = fragment.adapter
                // The article's row is removed before the empty state is recomputed so the empty
                // check sees the current data.
                adapter.removeItem(count.articleId)
                fragment.updateEmptyState()
            }

            // Drops cached favorites data after a favorite change
            14 -> {
                val filterDataCache = target as FilterDataCache
                val favorite = event as PublicationFavoriteChangedEvent?
                val filter =
                    CatalogFilters.createFavoritesFilter(
                        listOf(PressReaderApp.getInstance().router.defaultService)
                    )
                // Each map is locked on itself, one after the other, and the two locks are never
                // held together. Other code must lock on the same map objects for this to exclude
                // it.
                synchronized(filterDataCache.itemsByFilter) {
                    try {
                        // Any throwable from remove is logged and swallowed, so the second map is
                        // still cleared even if the first removal fails.
                        filterDataCache.itemsByFilter.remove(filter)
                    } catch (exception: Throwable) {
                        Timber.e(exception)
                    }
                }

                synchronized(filterDataCache.typesByFilter) {
                    try {
                        filterDataCache.typesByFilter.remove(filter)
                    } catch (exception: Throwable) {
                        Timber.e(exception)
                    }
                }
            }

            15 -> {
                val presenter = target as MyLibraryPresenter
                val handler = event as MyLibraryCatalog.ReportsSentEvent?
                try {
                    // onCleared is called directly for every reports-sent event. Anything it
                    // throws is logged here and does not leave accept.
                    presenter.onCleared()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            16 -> {
                val viewModel = target as BooksViewModel
                val bookStates = event as List<app.connection.ServiceInfo2>
                // The list is pushed unchanged into bookStates; only the List type is checked at
                // run time.
                viewModel.bookStates.onNext(bookStates)
            }

            17 -> {
                val banner = target as View
                val productId = event as String?
                banner.postInvalidate()
            }

            19 -> {
                val fragment = target as PianoSignInFragment
                val error = event as Throwable?
                fragment.progressDialog.dismiss()
            }

            20 -> publishError(event)

            21 -> publishCatalogError(event)

            22 -> refreshView(event)

            23 -> applyDownloadState(event)

            24 -> notifyListChanged(event)

            25 -> refreshContent(event)

            26 -> refreshState(event)

            27 -> submitList(event)

            28 -> handlePageUpdate(event)

            else -> updateIssues(event)
        }
    }

    /**
     * A null holder or a null value does nothing. A missing extras bundle and a missing or empty
     * forceOpenFragment extra both lead to the else branch. main.intent is reset only when an
     * intent was present.
     */
    private fun routeForcedFragment(event: Any?) {
        val main = target as Main
        val event2 = event as Holder<Intent>?

        event2?.value?.let { intent ->
            val forcedFragment = intent.extras
                ?.getString("forceOpenFragment", "")
            // An intent that names no screen is started itself (the reader of an issue or document
            // the library holds), but a token link's, which opens nothing; it is still cleared below.
            if (!forcedFragment.isNullOrEmpty()) {
                // The navigation controller gets both router fragments, the screen name and the
                // full intent, so it can read the intent's other extras.
                main.navigationController.handleIntent(
                    main.routerFragment,
                    main.dialogRouterFragment,
                    forcedFragment,
                    intent
                )
            } else if (intent !is HotspotIntent) {
                main.startActivity(intent)
            }
            // The activity's intent is cleared after handling, so the same intent is not routed a
            // second time through main.intent.
            main.intent = null
        }
    }

    /**
     * The cast needs a non-null Throwable. It is turned into an error resource with the view
     * model's resources manager and set on titleState.
     */
    private fun publishError(event: Any?) {
        val viewModel = target as CollectionViewModel
        val resource = event as Throwable
        viewModel.titleState.setValue(
            BundleUtils.errorResource(
                resource,
                viewModel.resourcesManager
            )
        )
    }

    /**
     * This does the same conversion as publishError, but for the collections view model, and
     * writes to feedState instead of titleState.
     */
    private fun publishCatalogError(event: Any?) {
        val viewModel = target as CollectionsViewModel
        val resource = event as Throwable
        viewModel.feedState
            .setValue(BundleUtils.errorResource(resource, viewModel.resourcesManager))
    }

    /**
     * When fragment.view is null, the event is skipped, so the profile name is only updated on an
     * existing view.
     */
    private fun refreshView(event: Any?) {
        val fragment = target as MoreFragment
        val value = event as UserInfo?

        fragment.view?.let {
            fragment.updateProfileName(it)
        }
    }

    /**
     * The state may be null and is passed through unchanged, with -1 as setState's second
     * argument.
     */
    private fun applyDownloadState(event: Any?) {
        val progress = target as NewspaperDownloadProgress
        val state = event as NewspaperDownloadProgress.DownloadState?
        progress.setState(state, -1)
    }

    /**
     * Any Boolean, null included, triggers a full notifyDataSetChanged. A null adapter skips it.
     */
    private fun notifyListChanged(event: Any?) {
        val fragment = target as HomeFragment
        val value = event as Boolean?
        fragment.adapter?.notifyDataSetChanged()
    }

    /**
     * Every catalog-items event makes the hub view model run a fresh loadNewspapers.
     */
    private fun refreshContent(event: Any?) {
        val viewModel = target as HubViewModel
        val value = event as CatalogItems?
        viewModel.loadNewspapers()
    }

    /**
     * Any Resource event, whatever its state, makes the view model reload its bundles.
     */
    private fun refreshState(event: Any?) {
        val viewModel = target as OemBundleViewModel
        val value = event as Resource<*>?
        viewModel.loadBundles()
    }

    /**
     * The subject receives the list unchanged. A null event fails the cast to List<*>, so null
     * never reaches the subject.
     */
    private fun submitList(event: Any?) {
        (target as BehaviorSubject<Any?>)
            .onNext(event as List<*>)
    }

    /**
     * The page view and a possibly null page image are handed to the static setImageFor.
     */
    private fun handlePageUpdate(event: Any?) {
        PageSliderPageView.setImageFor(
            target as PageSliderPageView,
            event as PageSliderController.PageImage?
        )
    }

    /**
     * Only the pair's newService is used. When issuesResponse is null, the safe call skips the
     * assignment and the service is dropped.
     */
    private fun updateIssues(event: Any?) {
        val fragment = target as PaymentOptionsFragment
        val service = (event as ServicePair).newService
        fragment.issuesResponse?.service = service
    }
}
