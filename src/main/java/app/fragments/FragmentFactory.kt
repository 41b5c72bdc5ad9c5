/*
 * Maps each ReadingNavigator request to a concrete screen or class for this build, so navigation
 * code asks this factory for a fragment instead of constructing screens itself. Many creators
 * build a fresh fragment and attach the caller's Bundle unchanged as its arguments, while a few
 * build their own Bundle from typed parameters. Home, sign-in and help screens are chosen from
 * AppConfig's oemBuildParams and featureFlags and from the BookAccountManager's sign-in provider
 * state, read at each call, so the result follows the configuration at that moment. The class
 * keeps no state beyond those two references, and its show, refresh, reset and close hooks do
 * nothing.
 */
package app.fragments

import android.os.Bundle
import accounts.AccountsFragment
import accounts.ChangePasswordFragment
import accounts.EditPersonalInfoFragment
import about.AboutFragment
import androidx.fragment.app.Fragment
import app.account.AccountFragment
import app.account.ReadingQueue
import app.authorization.ui.AuthorizationFragment
import app.authorization.ui.EmailConsentFragment
import app.bundles.BundlesPaymentOptionsFragment
import app.bundles.OptionsRefreshFragment
import app.books.BookAccountManager
import app.channels.OemChannelsFragment
import app.collections4.CollectionsPopupFragment
import app.comments.ui.CommentsFragment
import app.fragments2.FreeTrialExpiredFragment
import app.fragments2.LibrarySeeAllFragment
import app.fragments2.MoreFragment
import app.fragments2.MyLibraryFragment
import app.fragments2.OemOrderFragment
import app.home.HomeFragment
import app.home.MultipleRssHomeFragment
import app.issue2.Article
import app.onboarding.OnboardingFinishedFragment
import app.onboarding.ui2.OnboardingIntroFragment
import app.payment.PremiumConfirmationFragment
import app.publications.OemOnboardingFragment
import app.publications.ui.SearchFragment as CatalogFragment
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationDetailsFragment
import app.publications.ui.PublicationsHubFragment
import app.publications.ui.PublicationsListFragment
import app.radio.RadioFragment
import app.reading.fragments.BaseController
import app.reading.fragments.BaseDialogFragment
import app.reading.navigation.ReadingNavigator
import search.SearchFragment
import app.settings2.AppConfig
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import login.AuthFragment
import login.LoginLauncherFragment
import login.PianoSignInFragment
import login2.LoginFragment
import settings.SettingsFragment
import kotlin.Pair
import kotlin.NotImplementedError
import util.BundleUtils

/**
 * ReadingNavigator for this build. Many creators return screens unrelated to their method names,
 * and unsupported entries throw NotImplementedError. Callers must therefore not call those
 * entries or rely on the names.
 */
class FragmentFactory(
    val appConfig: AppConfig,
    val userSession: BookAccountManager,
) : ReadingNavigator {
    /**
     * Throws on every call, so any ReadingNavigator caller that reaches this entry crashes.
     */
    override fun createMainFragment(): BaseController {
        throw NotImplementedError("Auto translation not supported in oem.")
    }

    override fun createHomeFragment(args: Bundle?): BaseDialogFragment {
        // bundlesSupported picks between the two payment-option screens; both receive the caller's
        // args as is, including null.
        return if (appConfig.oemBuildParams.bundlesSupported) {
            BundlesPaymentOptionsFragment().apply {
                arguments = args
            }
        } else {
            OptionsRefreshFragment().apply {
                arguments = args
            }
        }
    }

    override fun createFeedFragment(): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun openFilteredList(filter: NewspaperFilter): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun openBundleList(args: Bundle?): BaseController {
        // Only the caller's args are passed on; no keys are added here.
        return LibrarySeeAllFragment().apply {
            arguments = args
        }
    }

    override fun openBundleDetail(args: Bundle?): BaseController {
        // The args go through FreeTrialExpiredFragment's constructor rather than through the
        // arguments property used by most other creators here.
        return FreeTrialExpiredFragment(args)
    }

    override fun createAccountFragment(): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun createLibraryFragment(args: Bundle?): Fragment {
        return EditPersonalInfoFragment().apply {
            arguments = args
        }
    }

    override fun createSettingsFragment(): BaseController {
        return AboutFragment()
    }

    override fun createAboutFragment(): Fragment {
        return ChangePasswordFragment()
    }

    override fun createCommentsPresenter(article: Article, commentId: String?, newspaperMode: Boolean): CommentsFragment {
        val fragment = CommentsFragment()
        // commentId may be null and is passed into the Bundle as is; newspaperMode is stored under
        // "newspaper_mode".
        fragment.arguments = BundleUtils.bundleOf(Pair("comment", commentId), Pair("newspaper_mode", newspaperMode))
        // The article is set as a property on the instance and is not placed in the arguments
        // Bundle.
        fragment.article = article
        return fragment
    }

    override fun createProfileFragment(): BaseDialogFragment {
        throw NotImplementedError("Hotspot map not supported")
    }

    /**
     * This and the other empty show overrides are no-ops, so a caller that relies on them to
     * change the visible screen sees no effect.
     */
    override fun showLogin() {}

    override fun showRegister() {}

    override fun showSearch() {}

    override fun openFilterWithOptions(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean): BaseController {
        // Arguments come only from the three parameters, under the keys "filter", "haveIssues" and
        // "onlyTitles"; no caller Bundle is merged in.
        return PublicationsListFragment().apply {
            arguments = BundleUtils.bundleOf(
                Pair("filter", filter),
                Pair("haveIssues", haveIssues),
                Pair("onlyTitles", onlyTitles)
            )
        }
    }

    /**
     * Unlike the other unsupported entries, this throws a plain RuntimeException rather than
     * NotImplementedError.
     */
    override fun getArticleFragmentClass(): Class<*> {
        throw RuntimeException("Not supported")
    }

    override fun createArticleFragment(args: Bundle?): BaseController {
        // When the catalog is not accessible this reuses the home selection in createNotesFragment
        // with the same args; otherwise it shows the local store hub.
        return if (!appConfig.isCatalogAccessible) {
            createNotesFragment(args)
        } else {
            LocalStoreHubFragment()
                .apply {
                    arguments = args
                }
        }
    }

    override fun createClipFragment(args: Bundle?): BaseController {
        return OnboardingIntroFragment(args)
    }

    override fun createPreviewFragment(args: Bundle?): Fragment {
        return PremiumConfirmationFragment().apply {
            arguments = args
        }
    }

    override fun createReaderPage(args: Bundle?): BaseDialogFragment {
        val featureFlags = appConfig.featureFlags
        // Checks run in order and the first match wins: for example, with social sign-in on but
        // the session not a single sign-in provider, and a non-empty auth0ClientId, the result is
        // AuthFragment even if the Piano or Gigya flags are also on.
        val fragment = if (featureFlags.socialSigninEnabled && userSession.isSingleSignInProvider) {
            LoginFragment().apply {
                arguments = args
            }
        } else if (appConfig.oemBuildParams.auth0ClientId.isNotEmpty()) {
            AuthFragment().apply {
                arguments = args
            }
        } else if (featureFlags.pianoSigninEnabled) {
            PianoSignInFragment().apply {
                arguments = args
            }
        } else if (featureFlags.gigyaEnabled) {
            LoginLauncherFragment().apply {
                arguments = args
            }
        } else {
            // Reached only when none of the four sign-in options above applies.
            AuthorizationFragment().apply {
                arguments = args
            }
        }
        return fragment
    }

    override fun openNewspaperById(id: Long?): BaseController {
        return AccountsFragment().apply {
            // A null id is not checked and goes into the Bundle under "service_id" as is.
            arguments = BundleUtils.bundleOf(Pair("service_id", id))
        }
    }

    override fun openNewspaperByName(title: String?): Fragment {
        // The title parameter is not used; every call returns a new fragment with no arguments
        // set.
        return OnboardingFinishedFragment()
    }

    override fun createSubscriptionFragment(args: Bundle?): BaseController {
        // The same args are handed both to the constructor and to the arguments property.
        return OemOrderFragment(args).apply {
            arguments = args
        }
    }

    override fun showHome() {}

    override fun showLibrary() {}

    override fun showLocalStore() {}

    override fun showCampaign() {}

    override fun showHotspotMap() {}

    override fun showSettings() {}

    override fun showProfile() {}

    override fun showCover() {}

    override fun createCoverFragment(): BaseController {
        val args = Bundle()
        // The Bundle is always new and carries "opened_from_downloaded" set to false; this method
        // takes no caller args.
        args.putBoolean("opened_from_downloaded", false)
        // Built by reflection, so CatalogFragment needs a public no-argument constructor or
        // getConstructor throws NoSuchMethodException, and the cast throws ClassCastException if
        // the instance is not a BaseController.
        val fragment = CatalogFragment::class.java.getConstructor().newInstance() as BaseController
        fragment.arguments = args
        return fragment
    }

    override fun getCoverFragmentClass(): Class<*> {
        // Returns the class object only; no instance is created.
        return SettingsFragment::class.java
    }

    override fun getListFragmentClass(): Class<*> {
        return MoreFragment::class.java
    }

    override fun getDetailFragmentClass(): Class<*> {
        return MyLibraryFragment::class.java
    }

    override fun bookReaderActivityClass(): Class<*> {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun documentReaderActivityClass(): Class<*> = DocumentReaderActivity::class.java

    override fun newspaperViewActivityClass(): Class<*> = NewspaperView::class.java

    /**
     * A fixed literal equal to the simple name of the class returned by getDetailFragmentClass;
     * renaming MyLibraryFragment does not update it.
     */
    override fun libraryFragmentName(): String = "MyLibraryFragment"

    override fun refreshNavigation() {}

    override fun resetNavigation() {}

    override fun closeReader() {}

    override fun createPageFragment(args: Bundle?): BaseController {
        return RadioFragment().apply {
            arguments = args
        }
    }

    override fun createNotesFragment(args: Bundle?): BaseController {
        val oemLabels = appConfig.oemBuildParams
        val feedType = oemLabels.newsFeedApi
        // Branches are tried in order: feed type None with singleTitleMode gives publication
        // details; None without singleTitleMode but with usePublicationsForHome gives the
        // publications hub; every other case, including None with both flags false, falls to the
        // layout check, where a multiple-RSS homeLayoutMode gives MultipleRssHomeFragment and
        // anything else gives HomeFragment.
        return if (feedType == AppConfig.NewsFeedType.None && oemLabels.singleTitleMode) {
            createPublicationDetailsFragment(args)
        } else if (feedType == AppConfig.NewsFeedType.None && !oemLabels.singleTitleMode && oemLabels.usePublicationsForHome) {
            PublicationsHubFragment().apply {
                arguments = args
            }
        } else if (AppConfig.HomeLayoutMode.Companion.isMultipleRssLayout(oemLabels.homeLayoutMode)) {
            MultipleRssHomeFragment().apply {
                arguments = args
            }
        } else {
            HomeFragment().apply {
                arguments = args
            }
        }
    }

    override fun createPageNavigator(): BaseDialogFragment {
        return EmailConsentFragment()
    }

    override fun createOfflineFragment(): BaseController {
        throw NotImplementedError("Hotspot map not supported")
    }

    override fun createSectionFragment(args: Bundle?): BaseDialogFragment {
        return OemChannelsFragment().apply {
            arguments = args
        }
    }

    override fun createExitFragment(): Fragment {
        return AccountFragment().apply {
            // Arguments are set to null explicitly, so this screen gets no Bundle from here.
            arguments = null
        }
    }

    override fun createPublicationDetailsFragment(args: Bundle?): BaseController {
        // Creation is left to PublicationDetailsFragment.newInstance with args unchanged;
        // createNotesFragment also lands here in single-title mode.
        return PublicationDetailsFragment.newInstance(args)
    }

    override fun openFilter(filter: NewspaperFilter?, onlyTitles: Boolean): BaseController {
        val args = Bundle()
        // putParcelable accepts null, so a null filter is stored as a null value under "filter".
        args.putParcelable("filter", filter)
        args.putBoolean("onlyTitles", onlyTitles)
        // This SearchFragment comes from the search package, not the app.publications.ui class
        // imported here as CatalogFragment.
        return SearchFragment(args)
    }

    override fun getHelpFragmentClass(): Class<*> {
        // The same class that createCoverFragment instantiates by reflection.
        return CatalogFragment::class.java
    }

    override fun createHelpFragment(args: Bundle?): BaseDialogFragment {
        // Same precedence as createReaderPage, but the last fallback is ReadingQueue
        // instead of AuthorizationFragment.
        if (appConfig.featureFlags.socialSigninEnabled && userSession.isSingleSignInProvider) {
            return LoginFragment().apply {
                arguments = args
            }
        } else if (appConfig.oemBuildParams.auth0ClientId.isNotEmpty()) {
            return AuthFragment().apply {
                arguments = args
            }
        } else if (appConfig.featureFlags.pianoSigninEnabled) {
            return PianoSignInFragment().apply {
                arguments = args
            }
        } else if (appConfig.featureFlags.gigyaEnabled) {
            return LoginLauncherFragment().apply {
                arguments = args
            }
        } else {
            return ReadingQueue().apply {
                arguments = args
            }
        }
    }

    override fun createTutorialFragment(args: Bundle?): BaseDialogFragment {
        return CollectionsPopupFragment().apply {
            arguments = args
        }
    }

    override fun createAlertFragment(args: Bundle?): BaseController {
        return OemOnboardingFragment().apply {
            arguments = args
        }
    }
}
