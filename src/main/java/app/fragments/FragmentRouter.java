/*
 * Routes navigation requests to fragments hosted in a RouterFragment. Each open method builds the
 * target fragment with its arguments and adds it to the router, passing a singleton transaction
 * block that sets push or slide-up animations. Many methods do nothing when the RouterFragment is
 * null. The app configuration's OEM build parameters decide whether home skips the library hub and
 * whether registration opens a web page. getTag derives fragment tags from class hash codes.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.talverex.ReadingSource;
import app.auth.DeviceAuthorizer;
import app.collection.CollectionFragment;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.display.AppUtils;
import app.issue2.Article;
import app.navigation.Navigator;
import app.publications.ui.LocalStoreHubFragment;
import app.reading.navigation.ReadingNavigator;
import app.settings2.AppConfig;
import app.share.ActivityShareHelper;
import callbacks.ArticleCallbacks;

import article.ArticleFragment;
import article.HomeFeedSectionFragment;
import article.RelatedArticlesFragment;

import app.reading.fragments.BaseController;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import homefeed.FeedProvider;
import homefeed.CurrentFeedHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import app.resources.TranslationLanguages;

import util.BundleUtils;

public class FragmentRouter extends Navigator {

    public FragmentRouter(Context context, AppConfig appConfiguration, ServiceRepository serviceManager, ServiceReachability serviceReachability, ReadingNavigator fragmentFactory) {
        super(context, serviceManager, appConfiguration, serviceReachability, fragmentFactory);
    }

    @Override
    public final void openDashboard(RouterFragment root) {
        // The dashboard differs from openMainPage only in passing an Intent with IS_HOME set to
        // true instead of null.
        openNewsfeed(root, new Intent().putExtra("IS_HOME", true));
    }

    @Override
    public final void openCategory(RouterFragment root, String categoryName) {
        // Category and collection screens share CollectionFragment; a category sets only CID,
        // while openCollection also adds the collection and its profile id.
        Bundle args = new Bundle();
        args.putString("CID", categoryName);
        showFragmentWithArgs(root, args);
    }

    @Override
    public final void openCollection(RouterFragment root, String city, Collection collection, String collectionProfileId) {
        Bundle args = new Bundle();
        args.putString("CID", city);
        args.putParcelable("COLLECTION", collection);
        args.putString("COLLECTION_PROFILE_ID", collectionProfileId);
        showFragmentWithArgs(root, args);
    }

    /**
     * Creates a fresh CollectionFragment on each call, gives it args, and adds it with the
     * slide-up block; with a null router the fragment is built but dropped.
     */
    public final void showFragmentWithArgs(RouterFragment rout, Bundle args) {
        CollectionFragment.Companion companion = CollectionFragment.Companion;
        CollectionFragment catalogFragment = new CollectionFragment();
        catalogFragment.setArguments(args);

        if (rout != null) {
            int defaultId = RouterFragment.DEFAULT_ID;
            rout.addFragment(catalogFragment, null, ReplaceFragmentBlockB.INSTANCE);
        }
    }

    @Override
    public final void openMainPage(RouterFragment root) {
        openNewsfeed(root, null);
    }

    /**
     * Builds that skip the library hub replace the current screen with the bundle list; all others
     * open My Library (the library hub).
     */
    @Override
    public final void onHomeOpened(RouterFragment root) {
        if (appConfiguration.oemBuildParams.skipLibraryHubPage) {
            BaseController fragment = fragmentFactory.openBundleList(null);
            if (root != null) {
                RouterFragment.replaceFragment(root, fragment, getFragmentTag(fragment));
            }
        } else {
            openMyLibrary(root, null);
        }
    }

    @Override
    public final void openHomeFeedSection(RouterFragment activity, HomeFeedSection section) {
        // The fragment is tagged with the section's own id, unlike openHomeFeedSectionTagged,
        // which uses the caller's parentTag; a null section or id throws at or before the check
        // below.
        if (activity != null) {
            HomeFeedSectionFragment.Factory companion = HomeFeedSectionFragment.factory;
            String id = section.sectionId;
            Intrinsics.checkNotNullExpressionValue(id, "section.id");
            RouterFragment.addFragmentWithDefaults(activity, companion.newInstance(section, id), null, AddFragmentBlockA.INSTANCE);
        }
    }


    @Override
    public final void openHomeFeedSectionTagged(RouterFragment activity, HomeFeedSection section, String parentTag) {
        // Here a null section is ignored, whereas openHomeFeedSection reads section.sectionId
        // without a check.
        if (section != null && activity != null) {
            HomeFeedSectionFragment.Factory companion = HomeFeedSectionFragment.factory;

            activity.addFragment(companion.newInstance(section, parentTag), null, AddFragmentBlockB.INSTANCE);
        }
    }

    /**
     * A null article is ignored. A valid one opens its related (similar) articles rather than
     * the reader.
     */
    @Override
    public final void openArticle(RouterFragment activity, Article article) {
        if (article == null) {
            return;
        }

        if (activity != null) {
            RelatedArticlesFragment fragment = new RelatedArticlesFragment();
            fragment.setArticle(article);

            RouterFragment.addFragmentWithDefaults(activity, fragment, null, AddFragmentBlockC.INSTANCE);
        }
    }

    @Override
    public final void openNewspaper(RouterFragment activity, TranslationLanguages.Language translation, ReadingSource sectionType, boolean newspaperMode, boolean popupKey, Article article, ArticleCallbacks translationSource, FeedProvider feedProvider) {
        // Unlike the other open methods, a null article throws here even when activity is null.
        Intrinsics.checkNotNullParameter(article, "article");

        if (activity != null) {
            ArticleFragment.Companion companion = ArticleFragment.Companion;
            ArticleFragment generic = new ArticleFragment();
            // The translation, mode and two flags go into the Bundle under
            // ArticleFragment-prefixed keys, while the article, callbacks and feed provider are
            // set directly on fields, so only the first four become fragment arguments.
            Pair[] arguments = new Pair[4];
            arguments[0] = new Pair<>("ArticleFragment.translation", translation);
            arguments[1] = new Pair<>("ArticleFragment.mode", sectionType);
            Boolean newspaperModeValue = newspaperMode;
            arguments[2] = new Pair<>("ArticleFragment.newspaperMode", newspaperModeValue);
            Boolean popupKeyValue = popupKey;
            arguments[3] = new Pair<>("ArticleFragment.popupKey", popupKeyValue);
            generic.setArguments(BundleUtils.bundleOf(arguments));
            generic.article = article;
            generic.articleCallbacks = translationSource;
            // A null feed provider falls back to the current home feed, so the fragment always
            // receives one.
            if (feedProvider == null) {
                feedProvider = CurrentFeedHolder.currentFeed;
            }
            generic.feedProvider = feedProvider;
            RouterFragment.addFragmentWithDefaults(activity, generic, null, ReplaceFragmentBlockA.INSTANCE);
        }
    }

    @Override
    public final String getTag(Class<?> cls, Object obj) {
        Intrinsics.checkNotNullParameter(cls, "className");
        // Only LocalStoreHubFragment tags depend on obj; every other class gets its decimal class
        // hash code, so all instances of that class share one tag.
        if (Intrinsics.areEqual(cls, LocalStoreHubFragment.class)) {
            // The home flag is mixed into the tag so home and non-home hubs are kept apart
            int hashCode = cls.hashCode();
            if (obj instanceof Intent) {
                // Boolean.hashCode is 1231 for true and 1237 for false, so a hub's tag is its
                // class hash plus one of these; a null or other-typed obj leaves just the class
                // hash.
                hashCode += Boolean.hashCode(((Intent) obj).getBooleanExtra("IS_HOME", false));
            }
            if (obj instanceof Bundle) {
                hashCode += Boolean.hashCode(((Bundle) obj).getBoolean("IS_HOME", false));
            }
            return String.valueOf(hashCode);
        }
        return String.valueOf(cls.hashCode());
    }

    @Override
    public final void openRegistration(RouterFragment activity, Bundle args, int requestForResult) {
        // When the build asks for web registration and supplies a non-empty URL, the external web
        // viewer opens and no fragment is made; a null router passes a null Activity.
        AppConfig.OemBuildParams oemBuildParams = appConfiguration.oemBuildParams;
        String str = oemBuildParams.registrationUrl;
        if (oemBuildParams.useWebRegistration && !(str.length() == 0)) {
            launchExternalWebViewer(activity != null ? activity.getActivity() : null, str);
            return;
        }
        // A null args gets a new Bundle so the result code can be stored; -1 means no result was
        // requested, and it is left out.
        if (args == null) {
            args = new Bundle();
        }
        if (requestForResult != -1) {
            args.putInt("requestForResult", requestForResult);
        }
        DialogFragment fragment = fragmentFactory.createHelpFragment(args);
        // Large screens show the help fragment as a dialog in the router's child fragment manager
        // under the tag RegistrationFragment, and other screens add it as a child fragment; both
        // paths return silently on a null router.
        if (AppUtils.isLargeScreen()) {
            if (activity == null) {
                return;
            }
            FragmentManager childFragmentManager = activity.getChildFragmentManager();
            if (childFragmentManager == null) {
                return;
            }
            fragment.show(childFragmentManager, "RegistrationFragment");
            return;
        }
        if (activity == null) {
            return;
        }
        RouterFragment.addChildFragment(activity, fragment);
    }

    @Override
    public final Intent createLauncherIntent() {
        // The launcher intent always targets the Main activity, built from appContext.
        return new Intent(appContext, Main.class);
    }

    @Override
    public final DeviceAuthorizer createActivityHelper(Activity activity) {
        // Returns an ActivityShareHelper bound to the given activity as the DeviceAuthorizer.
        return new ActivityShareHelper(activity);
    }

}
