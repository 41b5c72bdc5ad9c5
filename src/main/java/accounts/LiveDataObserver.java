/*
 * Routes LiveData emissions to twelve screens and view models plus a default, all through one
 * Observer class. The constructor stores a target object and an integer kind. onChanged switches
 * on the kind and casts both the target and the emitted value to the types that branch expects. A
 * kind that does not match its target, or a value of the wrong type, fails at the cast with
 * ClassCastException. Most branches only update views or navigate. The splash branch also marks
 * the emitted state object as consumed, so the same object does not trigger navigation twice.
 */
package accounts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import app.article.view.ArticleViewHelper;
import app.reading.fragments.BaseController;
import app.ui.binding.SearchBinding;
import app.catalog.ui.BooksFragment;
import app.catalog.Newspaper;
import oem.channels.ChannelsAdapter;
import app.channels.ChannelsNavigator;
import app.channels.OemChannelsFragment;
import app.collection.CollectionFragment;
import app.connection.Resource;
import app.connection.UserNotification;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.feed2.TypedItem;
import app.home.MultipleRssHomeFragment;
import app.onboarding.ui2.OnboardingIntroFragment;
import app.articles.ArticleHeaderItem;
import app.navigation.AnimatedReplaceAction;
import app.navigation.ClearBackStackAction;
import app.navigation.Navigator;
import app.publications.OemOnboardingFragment;
import app.radio.PlaybackEvent;
import app.radio.ReadingViewModel;
import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsHubFragment;
import app.publications.ui.SearchFragment;
import reading.viewmodel.CollectionViewModel;
import app.params.SplashState;
import kotlin.jvm.internal.Intrinsics;
import app.fragments2.FreeTrialExpiredFragment;
import app.filter2.PublicationViewModel;
import app.filter2.SearchViewModel2;

/**
 * A single observer type serves many observation sites; the pair of target and kind decides which
 * branch of onChanged runs on each emission.
 */
public final class LiveDataObserver implements Observer {
    /**
     * Selects the branch in onChanged. Values 0 to 11 have their own branches, and every other
     * value falls to the default branch, which expects a ReadingViewModel target and an Integer
     * value.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. Its runtime type must match what that kind's branch
     * casts it to.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind, which is the reverse of the field declaration
     * order.
     */
    public LiveDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch returns right after handling its value, so only one branch runs per emission.
     * Emitted values of null are treated differently per branch: some return early, some pass null
     * on, and some throw when unboxing.
     */
    @Override
    public final void onChanged(Object obj) {
        FreeTrialExpiredFragment freeTrialExpiredFragment;
        OnboardingIntroFragment onboardingIntroFragment;
        boolean z;
        switch (this.kind) {
            case 0:
                AccountDetailsFragment accountFragment = (AccountDetailsFragment) this.target;
                Boolean bool = (Boolean) obj;
                int mode = AccountDetailsFragment.defaultMode;
                Objects.requireNonNull(accountFragment);
                // A null Boolean emission throws here when unboxed. Only a true emission reloads the
                // user info.
                if (!bool.booleanValue() || !accountFragment.isConnectedAndEnabled()) {
                    return;
                }
                accountFragment.settingsController.load(true);
                return;
            case 1:
                // The first Main branch turns a SplashState into navigation, analytics or a
                // snackbar, depending on the concrete subtype. Subtypes not matched below are
                // ignored.
                Main main = (Main) this.target;
                int zeroCode = Main.ZERO_CODE;
                Intrinsics.checkNotNullParameter(main, "this$0");
                // A null state is ignored. A non-null state that is already active is replaced by
                // null, so a repeated delivery of the same object does nothing. The first delivery
                // sets isActive, and that flag suppresses every later delivery of the same object.
                if (((SplashState) obj) != null) {
                    // Each state is handled only once
                    if (((SplashState) obj).isActive) {
                        obj = null;
                    } else {
                        ((SplashState) obj).isActive = true;
                    }
                    if (obj != null) {
                        // Both authenticated variants mark the user as signing up. They differ
                        // only in whether the skip button is shown, which depends on the
                        // authorized flag.
                        if (((SplashState) obj) instanceof SplashState.Authenticated) {
                            Bundle bundle = new Bundle();
                            if (((SplashState.Authenticated) obj).authorized) {
                                bundle.putBoolean("is_user_signing_up", true);
                                bundle.putBoolean("show_skip_button", true);
                            } else {
                                bundle.putBoolean("is_user_signing_up", true);
                                bundle.putBoolean("show_skip_button", false);
                            }
                            // When the configuration skips registration or disables it, the
                            // authorization screen opens instead of registration. Both screens
                            // receive the same bundle and use REQUEST_SIGN_IN.
                            if (main.getAppConfiguration().authentication.skipRegistration || main.getAppConfiguration().features.registrationDisabled) {
                                Navigator navigator = main.navigationController;
                                if (navigator != null) {
                                    navigator.openAuthorization(main.getRouterFragment(), bundle, main.REQUEST_SIGN_IN);
                                    return;
                                } else {
                                    // A null navigationController means the property was never
                                    // initialised, so the Kotlin runtime helper throws
                                    // UninitializedPropertyAccessException. The throw null that
                                    // follows is never reached. The same pattern repeats for every
                                    // lateinit field below.
                                    Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                                    throw null;
                                }
                            }
                            Navigator navigator2 = main.navigationController;
                            if (navigator2 != null) {
                                navigator2.openRegistration(main.getRouterFragment(), bundle, main.REQUEST_SIGN_IN);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                                throw null;
                            }
                        }
                        // For the Idle state, the analytics call runs before navigation. The
                        // authorization screen then opens with no arguments and REQUEST_LOGIN.
                        if (((SplashState) obj) instanceof SplashState.Idle) {
                            CompositeAnalyticsTracker compositeAnalyticsTracker = main.analyticsTracker;
                            if (compositeAnalyticsTracker == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
                                throw null;
                            }
                            compositeAnalyticsTracker.showDownloads(main);
                            Navigator navigator3 = main.navigationController;
                            if (navigator3 != null) {
                                navigator3.openAuthorization(main.getRouterFragment(), null, main.REQUEST_LOGIN);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                                throw null;
                            }
                        }
                        if (((SplashState) obj) instanceof SplashState.Destination) {
                            BaseController currentDialogFragment = main.getCurrentDialogFragment();
                            // When a dialog fragment is current, the request code is -1 and the
                            // dialog becomes the target fragment instead. Otherwise Main waits for
                            // REQUEST_DESTINATION.
                            int requestCode = currentDialogFragment == null ? main.REQUEST_DESTINATION : -1;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("DESTINATION_SCREEN_KEY", ((SplashState.Destination) obj).destination);
                            Navigator navigator4 = main.navigationController;
                            if (navigator4 != null) {
                                navigator4.openFragmentForResult(main.getRouterFragment(), bundle2, requestCode).setTargetBaseFragment(currentDialogFragment);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                                throw null;
                            }
                        }
                        // The onboarding-intro flag is cleared before navigating, so this state
                        // cannot schedule the intro again. The request code is chosen the same way
                        // as for Destination.
                        if (((SplashState) obj) instanceof SplashState.Onboarding) {
                            BaseController currentDialogFragment2 = main.getCurrentDialogFragment();
                            int requestCode2 = currentDialogFragment2 == null ? main.REQUEST_GDPR : -1;
                            main.getUserSettings().setNeedShowOnboardingIntro(false);
                            Navigator navigator5 = main.navigationController;
                            if (navigator5 != null) {
                                RouterFragment routerFragment = main.getRouterFragment();
                                Bundle bundle3 = new Bundle();
                                // The requestForResult key is added only for a real request code.
                                // With a current dialog, the bundle therefore stays empty.
                                if (requestCode2 != -1) {
                                    bundle3.putInt("requestForResult", requestCode2);
                                }
                                BaseController onboardingController = navigator5.fragmentFactory.createClipFragment(bundle3);
                                // Without a router fragment, no screen replacement happens. The
                                // listener and the target fragment are still assigned to the
                                // created controller.
                                if (routerFragment != null) {
                                    RouterFragment.replaceFragment(routerFragment, onboardingController, null, AnimatedReplaceAction.instance);
                                }
                                // Main becomes the listener only when the factory actually
                                // returned an OnboardingIntroFragment. Any other BaseController is
                                // left without a listener.
                                if (onboardingController instanceof OnboardingIntroFragment) {
                                    onboardingIntroFragment = (OnboardingIntroFragment) onboardingController;
                                } else {
                                    onboardingIntroFragment = null;
                                }
                                if (onboardingIntroFragment != null) {
                                    onboardingIntroFragment.listener = main;
                                }
                                onboardingController.setTargetBaseFragment(currentDialogFragment2);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                            throw null;
                        }
                        // The Done state does not navigate. It shows a long snackbar on the main
                        // root view whose Restart action is handled by Main.
                        if (((SplashState) obj) instanceof SplashState.Done) {
                            Snackbar snackbar = Snackbar.make(main.findViewById(R.id.main_root_view), "Onboarding reenabled", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Restart", new com.appboy.ui.inappmessage.views.b_2(main, 9));
                            snackbar.show();
                            return;
                        }
                        if (((SplashState) obj) instanceof SplashState.ScheduledSplash) {
                            // A state that repeats daily is treated as a skipped splash and goes
                            // straight to onSplashSkipped. Only a non-repeating scheduled splash
                            // opens the trial screen.
                            if (((SplashState.ScheduledSplash) obj).repeatsDaily) {
                                main.onSplashSkipped();
                                return;
                            }
                            Bundle bundle4 = new Bundle();
                            bundle4.putBoolean("IS_FREE_TRIAL_EXPIRED", ((SplashState.ScheduledSplash) obj).showLogin);
                            bundle4.putLong("DAYS_LEFT_ON_FREE_TRIAL", ((SplashState.ScheduledSplash) obj).lastShownTime);
                            BaseController currentDialogFragment3 = main.getCurrentDialogFragment();
                            // The request code is chosen as in the other branches: REQUEST_REFRESH
                            // when no dialog is current, -1 otherwise.
                            int requestCode3 = currentDialogFragment3 == null ? main.REQUEST_REFRESH : -1;
                            Navigator navigator6 = main.navigationController;
                            if (navigator6 != null) {
                                RouterFragment routerFragment2 = main.getRouterFragment();
                                BaseController trialController = navigator6.fragmentFactory.openBundleDetail(bundle4);
                                if (requestCode3 != -1) {
                                    bundle4.putInt("requestForResult", requestCode3);
                                }
                                if (routerFragment2 != null) {
                                    // ClearBackStackAction replaces the current screen and clears
                                    // the back stack, unlike the animated replace used for
                                    // onboarding.
                                    RouterFragment.replaceFragment(routerFragment2, trialController, null, ClearBackStackAction.instance);
                                }
                                if (trialController instanceof FreeTrialExpiredFragment) {
                                    freeTrialExpiredFragment = (FreeTrialExpiredFragment) trialController;
                                } else {
                                    freeTrialExpiredFragment = null;
                                }
                                if (freeTrialExpiredFragment != null) {
                                    freeTrialExpiredFragment.listener = main;
                                }
                                trialController.setTargetBaseFragment(currentDialogFragment3);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                            throw null;
                        }
                        // Paused opens payment options with no arguments. Any SplashState subtype
                        // not tested above falls through and does nothing.
                        if (((SplashState) obj) instanceof SplashState.Paused) {
                            Navigator navigator7 = main.navigationController;
                            if (navigator7 != null) {
                                navigator7.openPaymentOptions(main.getRouterFragment(), null);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The channels list is filled from the resource data. The same adapter is reused
                // across emissions, so only the first emission installs an adapter and click
                // listener.
                OemChannelsFragment channelsFragment = (OemChannelsFragment) this.target;
                Resource resource = (Resource) obj;
                OemChannelsFragment.Companion companion = OemChannelsFragment.companion;
                Intrinsics.checkNotNullParameter(channelsFragment, "this$0");
                // The resource itself must be non-null here, because getData is called on it
                // without a check. The list it returns is passed on as is.
                List list = (List) resource.getData();
                RecyclerView recyclerView = channelsFragment.channelsList;
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Any adapter that is not a ChannelsAdapter counts as absent and gets
                    // replaced. A fresh adapter receives its list before being attached to the
                    // RecyclerView.
                    if (adapter instanceof ChannelsAdapter) {
                        obj = adapter;
                    } else {
                        obj = null;
                    }
                    ChannelsAdapter channelsAdapter = (ChannelsAdapter) obj;
                    if (channelsAdapter == null) {
                        channelsAdapter = new ChannelsAdapter();
                        channelsAdapter.submitList(list);
                        channelsAdapter.itemClickListener = new ChannelsNavigator(channelsFragment);
                        recyclerView.setAdapter(channelsAdapter);
                    } else {
                        channelsAdapter.submitList(list);
                    }
                }
                // The loading status is bound whether or not the RecyclerView exists. When the
                // resource has no items, the channels-empty string is used as the empty message.
                LoadingStatusView loadingStatusView = channelsFragment.loadingStatusView;
                if (loadingStatusView != null) {
                    AppUtils.bindLoadingStatusEmpty(resource, loadingStatusView, null, channelsFragment.getString(R.string.channels_empty_result));
                    return;
                }
                return;
            case 3:
                // This branch sets the toolbar masthead from a loaded newspaper, but only when the
                // collection has no display name.
                CollectionFragment collectionFragment = (CollectionFragment) this.target;
                Resource resource2 = (Resource) obj;
                CollectionFragment.Companion companion2 = CollectionFragment.companion;
                Intrinsics.checkNotNullParameter(collectionFragment, "this$0");
                // A missing resource, or one without a newspaper yet, leaves the toolbar
                // unchanged.
                if (resource2 == null) {
                    return;
                }
                Newspaper newspaper = (Newspaper) resource2.getData();
                if (newspaper == null) {
                    return;
                }
                CollectionViewModel collectionViewModel = collectionFragment.viewModel;
                if (collectionViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The newspaper title is shown only when the collection has no name
                Collection collection = collectionViewModel.collection;
                String str = null;
                if (collection != null) {
                    str = collection.displayName;
                }
                boolean titleMissing;
                // The title counts as missing when the collection is null or its display name is
                // null or empty. For example, a name of "" loads the masthead, while "Saved"
                // returns early.
                if (str != null && str.length() != 0) {
                    titleMissing = false;
                } else {
                    titleMissing = true;
                }
                if (!titleMissing) {
                    return;
                }
                View view = collectionFragment.toolbar;
                if (view != null) {
                    // The masthead loads only when both the toolbar and its title view exist.
                    // Otherwise the branch quietly returns.
                    TextView textView = (TextView) view.findViewById(R.id.toolbar_title);
                    if (textView != null) {
                        ArticleViewHelper.INSTANCE.loadMastheadIcon(collectionFragment.getSubscription(), newspaper, textView);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // This branch shows onboarding only for a resource whose data equals Boolean.TRUE.
                MultipleRssHomeFragment homeFragment = (MultipleRssHomeFragment) this.target;
                Resource resource3 = (Resource) obj;
                MultipleRssHomeFragment.Companion companion3 = MultipleRssHomeFragment.companion;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // A null resource, null data, or false all hide the onboarding.
                homeFragment.setOnboardingVisible(resource3 != null ? Intrinsics.areEqual(resource3.getData(), Boolean.TRUE) : false);
                return;
            case 5:
                // This branch refreshes the onboarding fragment's publication each time a non-null
                // newspaper arrives.
                OemOnboardingFragment onboardingFragment = (OemOnboardingFragment) this.target;
                Newspaper newspaper2 = (Newspaper) obj;
                OemOnboardingFragment.Companion companion4 = OemOnboardingFragment.companion;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                if (newspaper2 == null) {
                    return;
                }
                // updatePublication runs twice with the same newspaper, first with false and then
                // with true. The order of these two calls is fixed by this branch.
                onboardingFragment.updatePublication(newspaper2, false);
                onboardingFragment.updatePublication(newspaper2, true);
                return;
            case 6:
                // Only a successful result updates the Books section. Loading, error and idle
                // resources leave it as it was.
                BooksFragment booksFragment = (BooksFragment) this.target;
                Resource resource4 = (Resource) obj;
                Intrinsics.checkNotNullParameter(booksFragment, "this$0");
                if (resource4 != null && (resource4 instanceof Resource.Success)) {
                    booksFragment.updateSection((List) ((Resource.Success) resource4).data, BooksFragment.SearchSection.Books);
                    return;
                }
                return;
            case 7:
                // This branch keeps the books header rows in the search adapter in step with the
                // books result. An empty success, an error and an idle resource all remove the
                // section.
                SearchResultsArticlesAdapter searchAdapter = (SearchResultsArticlesAdapter) this.target;
                Resource resource5 = (Resource) obj;
                Intrinsics.checkNotNullParameter(searchAdapter, "this$0");
                if (resource5 instanceof Resource.Success) {
                    if (((List) ((Resource.Success) resource5).data).isEmpty()) {
                        searchAdapter.removeBooksSection();
                        return;
                    }
                    // Rows go in at index 2 when the list starts with publications, and at index 0
                    // otherwise. They are placed below any publications rows.
                    int insertAt = searchAdapter.startsWithPublications() ? 2 : 0;
                    int inserted = 0;
                    LinkedList<ArticleHeaderItem> linkedList = searchAdapter.mData;
                    Intrinsics.checkNotNullExpressionValue(linkedList, "mData");
                    // This scan sets z to true when no existing row is a books item, so the header
                    // is added at most once across emissions.
                    if (!linkedList.isEmpty()) {
                        Iterator<ArticleHeaderItem> iterator = linkedList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                z = true;
                                break;
                            } else if (searchAdapter.isBooksItem(iterator.next())) {
                                z = false;
                                break;
                            }
                        }
                    } else {
                        z = true;
                    }
                    // The header row goes at insertAt, and the count of inserted rows starts at 1.
                    if (z) {
                        searchAdapter.mData.add(insertAt, new ArticleHeaderItem(new TypedItem(TypedItem.EntryType.SEARCH_BOOKS)));
                        inserted = 1;
                    }
                    LinkedList<ArticleHeaderItem> linkedList2 = searchAdapter.mData;
                    Intrinsics.checkNotNullExpressionValue(linkedList2, "mData");
                    // A second scan looks for an existing books carousel row. Its result is reused
                    // in z.
                    if (!linkedList2.isEmpty()) {
                        Iterator<ArticleHeaderItem> iterator2 = linkedList2.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                z = true;
                                break;
                            } else if (searchAdapter.isBooksCarouselItem(iterator2.next())) {
                                z = false;
                                break;
                            }
                        }
                    } else {
                        z = true;
                    }
                    // The carousel placeholder always goes at insertAt + 1, whether or not a
                    // header was just added.
                    if (z) {
                        searchAdapter.mData.add(insertAt + 1, new ArticleHeaderItem(new SearchResultsArticlesView.EmptyItem()));
                        inserted++;
                    }
                    // Worked example: publications first and neither row present gives insertAt 2,
                    // rows added at 2 and 3, headerCount raised by 2, and
                    // notifyItemRangeInserted(2, 2). When both rows already exist, 0 rows are
                    // inserted.
                    searchAdapter.headerCount += inserted;
                    searchAdapter.notifyItemRangeInserted(insertAt, inserted);
                    searchAdapter.addLoadStoriesItem();
                    return;
                }
                if (resource5 instanceof Resource.Error) {
                    searchAdapter.removeBooksSection();
                    return;
                } else {
                    if (resource5 instanceof Resource.Idle) {
                        searchAdapter.removeBooksSection();
                        return;
                    }
                    return;
                }
            case 8:
                // This branch shows a subscription error message in an alert and ignores null
                // messages.
                PublicationDetailsFragment detailsFragment = (PublicationDetailsFragment) this.target;
                String message = (String) obj;
                PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.Factory;
                Intrinsics.checkNotNullParameter(detailsFragment, "this$0");
                if (message != null) {
                    PublicationViewModel publicationViewModel = detailsFragment.viewModel;
                    if (publicationViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The stored error is cleared before the alert is built. The null value this
                    // sets is ignored by the check above.
                    publicationViewModel.subscriptionError.setValue(null);
                    FragmentActivity activity = detailsFragment.getActivity();
                    // The alert appears only while the fragment is attached to an activity. A
                    // detached fragment drops the message, and the stored error has already been
                    // cleared.
                    if (activity != null) {
                        UserNotification userNotification = PressReaderApp.getInstance().getLicense();
                        String string = detailsFragment.getString(R.string.error_dialog_title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_dialog_title)");
                        userNotification.buildSimpleAlert(activity, string, message).show();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                PublicationsHubFragment hubFragment = (PublicationsHubFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                PublicationsHubFragment.Companion companion5 = PublicationsHubFragment.companion;
                Intrinsics.checkNotNullParameter(hubFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool2, "it");
                // The local store dialog of another version was shown here when the flag was true
                // and the hint still due; this version has no such dialog.
                if (bool2.booleanValue() && PressReaderApp.getInstance().getServerConfig().isOnboardingFinishedBannerNeeded("DESTINATION_SCREEN_LOCAL_STORE")) {
                    return;
                }
                return;
            case 10:
                // This branch mirrors the search-in-progress flag onto the search view's progress
                // state.
                SearchFragment searchFragment = (SearchFragment) this.target;
                Boolean bool3 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                SearchView searchView = searchFragment.getBinding().searchView;
                // A null flag throws NullPointerException here through the Kotlin check, before
                // any view is touched.
                Intrinsics.checkNotNullExpressionValue(bool3, "isSearchInProgress");
                searchView.setInProgress(bool3.booleanValue());
                return;
            case 11:
                // This branch ignores the emitted resource and rebuilds the publication feed items
                // from the view model's own state.
                SearchViewModel2 searchViewModel = (SearchViewModel2) this.target;
                Resource resource6 = (Resource) obj;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                searchViewModel.publicationsResultState.setValue(searchViewModel.buildFeedItems());
                return;
            default:
                // The default branch covers every kind outside 0 to 11. It stores a duration and
                // posts it as a playback event.
                ReadingViewModel readingViewModel = (ReadingViewModel) this.target;
                int intValue = ((Integer) obj).intValue();
                Objects.requireNonNull(readingViewModel);
                // The integer division truncates: an emitted 125900 stores and posts 125. A null
                // Integer throws when unboxed.
                int seconds = readingViewModel.duration = intValue / 1000;
                readingViewModel.postPlaybackEvent(new PlaybackEvent.Duration(seconds));
                return;
        }
    }
}
