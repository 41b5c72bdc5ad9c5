/*
 * Contract for building and switching the reader's screens. It is split into factory methods that
 * return screens as BaseController, BaseDialogFragment or Fragment, getters that return screen and
 * activity classes, and void actions that change the current navigation. Callers depend only on
 * these types, so an implementation decides which concrete screens back each entry.
 */
package app.reading.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.comments.ui.CommentsFragment;
import app.issue2.Article;
import app.reading.fragments.BaseController;
import app.reading.fragments.BaseDialogFragment;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public interface ReadingNavigator {

    void closeReader();

    /**
     * The only factory that returns CommentsFragment, taking the article, a comment id and a
     * page-block flag.
     */
    CommentsFragment createCommentsPresenter(Article article, String commentId, boolean fromPageBlock);

    BaseController createMainFragment();

    BaseController createFeedFragment();

    BaseController createSettingsFragment();

    BaseController createAccountFragment();

    BaseDialogFragment createPageNavigator();

    Fragment createAboutFragment();

    /**
     * Like several later factories, it takes a Bundle of arguments, while the no-argument
     * factories build their screen without any.
     */
    BaseDialogFragment createHelpFragment(Bundle args);

    BaseDialogFragment createTutorialFragment(Bundle args);

    BaseDialogFragment createProfileFragment();

    Fragment createPreviewFragment(Bundle args);

    Fragment createLibraryFragment(Bundle preselectedPubData);

    Fragment createExitFragment();

    BaseDialogFragment createSectionFragment(Bundle args);

    BaseDialogFragment createHomeFragment(Bundle args);

    BaseController createCoverFragment();

    BaseController createArticleFragment(Bundle args);

    BaseController createPageFragment(Bundle args);

    BaseController createNotesFragment(Bundle args);

    BaseController createClipFragment(Bundle args);

    BaseController createAlertFragment(Bundle args);

    BaseController createOfflineFragment();

    BaseController createSubscriptionFragment(Bundle args);

    BaseController createPublicationDetailsFragment(Bundle args);

    /**
     * These getters return Class objects rather than instances, typed as Class<?>, so callers must
     * cast before they use them as a specific type.
     */
    Class<?> getArticleFragmentClass();

    Class<?> getHelpFragmentClass();

    Class<?> getCoverFragmentClass();

    BaseDialogFragment createReaderPage(Bundle args);

    Class<?> getDetailFragmentClass();

    Class<?> getListFragmentClass();

    Class<?> bookReaderActivityClass();

    Class<?> documentReaderActivityClass();

    Class<?> newspaperViewActivityClass();

    Fragment openNewspaperByName(String title);

    BaseController openNewspaperById(Long cid);

    BaseController openBundleList(Bundle bundle);

    BaseController openBundleDetail(Bundle bundle);

    /**
     * The three filter entry points differ only in flags: this one takes both, openFilter takes
     * only the ignore flag, and openFilteredList takes neither.
     */
    BaseController openFilterWithOptions(NewspaperFilter filter, boolean statusSupported, boolean ignoreFilterEnabled);

    BaseController openFilter(NewspaperFilter filter, boolean ignoreFilterEnabled);

    BaseController openFilteredList(NewspaperFilter filter);

    /**
     * From here on the methods return void and act on the current navigation, not building a
     * screen for the caller to place.
     */
    void showCover();

    void showHome();

    void showSearch();

    void showLibrary();

    void showLocalStore();

    void showCampaign();

    void showHotspotMap();

    void showSettings();

    void showProfile();

    void refreshNavigation();

    void showLogin();

    void showRegister();

    void resetNavigation();

    /** The tag under which Navigator.handleIntent opens the library, for intents that lead there. */
    String libraryFragmentName();
}
