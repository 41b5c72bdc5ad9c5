/*
 * Routes LiveData emissions to one of twelve numbered reactions or a default one, chosen by the
 * integer kind fixed at construction. target is the object that reaction acts on and is cast to
 * the type its kind expects, so a mismatched pair fails with ClassCastException on the first
 * emission. Most branches cast value as nullable and skip null, but kinds 3, 5, 8 and 11 cast it
 * non-nullably. Any kind outside 0 to 11 falls through to the article details branch. The
 * dispatcher keeps no state of its own and only reads and writes members of target.
 */
package app.observers

import android.app.AlertDialog
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.articles.ArticleHeaderItem
import app.fragments2.GdprConsentFragment
import app.catalog.ui.BooksFragment
import app.collection.CollectionFragment
import app.connection.ErrorEvent
import app.connection.Resource
import app.discussion.CollectionList
import app.display.AppUtils
import app.feed2.TypedItem
import app.filter2.SearchViewModel2
import app.fragments2.SplashFragment
import app.home.HomeFragment
import app.home.MultipleRssHomeFragment
import app.listitems.RssItem
import app.params.SplashStep
import app.publications.OemOnboardingFragment
import app.publications.ui.PublicationsHubFragment
import app.publications.ui.SearchFragment
import app.radio.PlaybackEvent
import app.radio.ReadingViewModel
import app.reading.fragments.ArticleFragment
import ui.binding2.SettingsBinding
import app.ui.common.ModuleRegistry
import util.BundleUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Implements Observer<Any?> so one class can be registered on LiveData of any type. Types are
 * checked only by the casts inside onChanged, not when the observer is registered.
 */
class ObserverDispatcher(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {

            0 -> (target as SubscriptionsFragment).let { fragment ->
                (value as Boolean?)?.let { show ->
                    with(fragment.binding as SettingsBinding) {
                        // A null emission leaves the block view unchanged because the let above
                        // skips it. True shows the view and false hides it.
                        blockView.isVisible = show
                        // The click listener is replaced on every non-null emission, false
                        // included, so the action view has the same handler whether or not the
                        // block is shown.
                        actionView.setOnClickListener(com.appboy.ui.inappmessage.d_2(fragment, 3))
                    }
                }
            }

            // Only Closed, Loading, Authorization and GDPR react. Any other step, and null, reach
            // the empty else branch.
            1 -> (target as Main).let { activity ->
                when (value as SplashStep?) {
                    SplashStep.Closed -> {
                        activity.navbarLazy.value.let { navigationBarController ->
                            if (navigationBarController.isBarVisible()) {
                                activity.navigationBarContainer.visibility = View.VISIBLE
                            } else {
                                // The container's bottom margin is zeroed only when the bar is
                                // hidden. When the bar is visible the margin is left as it is.
                                activity.navigationBarContainer.visibility = View.GONE
                                (activity.findViewById<View>(R.id.fragment_container_view).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                                    0
                            }

                            val articlesInStack = arrayListOf<Fragment>()
                            activity.dialogRouterFragment.let { dialogRouter ->
                                if (dialogRouter.fragmentCount > 0) {
                                    val lastFragment = dialogRouter.fragments.get(
                                        dialogRouter.fragmentCount - 1
                                    )
                                    if (lastFragment is ArticleFragment) {
                                        articlesInStack.add(lastFragment)
                                    }
                                }
                            }

                            activity.restoreNavigation()
                            // If a dialog is on top, only that one entry is popped. Otherwise the
                            // whole dialog stack is cleared.
                            if (activity.isDialogOnTop) {
                                activity.dialogRouterFragment.popFragment()
                            } else {
                                activity.dialogRouterFragment.popAllFragments()
                            }
                            // The deep link in the activity's current intent is handled only after
                            // navigation is restored and the dialog stack is popped, so it acts on
                            // the post-splash state.
                            activity.handleDeepLink(activity.intent)
                        }
                    }

                    // The safe cast turns Loading and Authorization into no-ops when the current
                    // dialog fragment is not a SplashFragment.
                    SplashStep.Loading -> {
                        (activity.currentDialogFragment as? SplashFragment)?.showLoading()
                    }

                    SplashStep.Authorization -> {
                        (activity.currentDialogFragment as? SplashFragment)?.showAuthorization()
                    }

                    SplashStep.GDPR -> {
                        (activity.currentDialogFragment as? SplashFragment)?.let { splashFragment ->
                            val factory = LayoutInflater.from(splashFragment.view?.context)
                            // The layout is inflated with a null parent, so its root layout params
                            // are not applied, and the AlertDialog then hosts the view.
                            val view = factory.inflate(R.layout.gdpr_consent_dialog, null)
                            val content = view.findViewById<TextView>(R.id.consent_dialog_content)
                            // LinkMovementMethod makes the links in the HTML text respond to taps.
                            // Without it they would render but not open.
                            content.movementMethod = LinkMovementMethod.getInstance()
                            content.text = Html.fromHtml(splashFragment.getString(R.string.gdpr_banner_content));
                            // Cancelling the dialog calls finishHost only if the splash fragment's
                            // listener implements GdprConsentFragment.Listener. The OK button is
                            // wired after show() because its handler needs the dialog instance.
                            val dialog = AlertDialog.Builder(splashFragment.view?.context)
                                .setTitle(null)
                                .setView(view)
                                .setOnCancelListener { (splashFragment.listener as? GdprConsentFragment.Listener)?.finishHost() }
                                .show()
                            view.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener(
                                ViewClickHandler(splashFragment, dialog, 2)
                            )
                        }
                    }

                    else -> {}
                }
            }

            // Null resources are skipped. Every other state, errors included, reaches
            // updateMenuVisibility.
            2 -> (target as CollectionFragment).let { fragment ->
                (value as Resource<CollectionList>?)?.let { result ->
                    fragment.updateMenuVisibility(result)
                }
            }

            3 -> (target as HomeFragment).let { fragment ->
                fragment.adapter?.let { adapter ->
                    val isExpanded = (value as Int) <= 1
                    adapter.isExpanded = isExpanded
                    // Position 2 must exist before getItem(2) is read, so lists with two or fewer
                    // rows only update the adapter flag.
                    if (adapter.itemCount > 2) {
                        val item = adapter.getItem(2)?.item
                        (item as? RssItem)?.let {
                            // The item is changed in place, so notifyItemChanged(2) is needed for
                            // the row to be rebound.
                            it.expanded = isExpanded
                            adapter.notifyItemChanged(2)
                        }
                    }
                }
            }

            // Null and non-success resources do nothing here, so the refresh indicator keeps its
            // state.
            4 -> (target as MultipleRssHomeFragment).let { fragment ->
                value?.let { result ->
                    if (BundleUtils.isSuccess(result as Resource<out Any?>)) {
                        // The spinner stops and the adapter receives the new list before the pager
                        // is moved, so the chosen index refers to the new pages.
                        fragment.swipeRefreshLayout?.isRefreshing = false
                        fragment.pagerAdapter.let { adapter ->
                            adapter.collections = (result.data as CollectionList?)
                            adapter.notifyDataSetChanged()
                        }
                        fragment.view?.findViewById<ViewPager>(R.id.pager)?.let { viewPager ->
                            var selectedIndex = -1
                            // Looks for the collection whose id matches the view model's current
                            // one. return@let leaves the let at the first match, so the earliest
                            // duplicate wins. The elvis branch sets 0 only when collections is
                            // null. If no id matches, selectedIndex stays -1.
                            fragment.pagerAdapter.collections?.let { collections ->
                                collections.forEachIndexed { index, collection ->
                                    if (collection?.collectionId == fragment.viewModel.collection?.collectionId) {
                                        selectedIndex = index
                                        return@let
                                    }
                                }
                            } ?: run { selectedIndex = 0 }
                            // Passing true makes the pager scroll smoothly to the selected page.
                            viewPager.setCurrentItem(
                                selectedIndex,
                                true
                            )
                        }
                    }
                }
            }

            5 -> (target as OemOnboardingFragment).let { fragment ->
                (value as ErrorEvent).let { ev ->
                    if (ev.tryAcquire() != null) {
                        // An alert is shown once per event, as FragmentObserver 0 shows it.
                        AppUtils.showAlertDialog(ev, fragment.activity)
                    }
                }
            }

            // Only Resource.Success updates the Interests section. Null, error and other states
            // are ignored here, unlike kind 7, which clears its section on Error and Idle.
            6 -> (target as BooksFragment).let { fragment ->
                (value as? Resource.Success<*>)?.let { resource ->
                    fragment.updateSection(
                        resource.data as List<Any>,
                        BooksFragment.SearchSection.Interests
                    )
                }
            }

            7 -> (target as SearchResultsArticlesAdapter).let { adapter ->
                when (val result = value as? Resource<List<Any>>) {
                    is Resource.Success -> {
                        // An empty successful result removes the section, just as Error and Idle
                        // do.
                        if ((result.data as List<*>).isEmpty()) {
                            adapter.removeInterestsSection()
                        } else {
                            // index is where the interests rows go. It starts at 2 when the list
                            // starts with publications, or 0 otherwise, and moves 2 further when a
                            // books carousel is present. For example, publications plus a carousel
                            // gives 4. itemCount counts only the rows actually inserted.
                            var (index, itemCount) = if (adapter.startsWithPublications()) {
                                Pair(2, 0)
                            } else {
                                Pair(0, 0)
                            }

                            val items = adapter.items
                            if (items.any { adapter.isBooksCarouselItem(it) }) {
                                index += 2
                            }

                            // The header is added only when no interests item exists, so repeated
                            // emissions do not duplicate it.
                            if (!items.any { adapter.isInterestsItem(it) }) {
                                items.add(
                                    index,
                                    ArticleHeaderItem(TypedItem(TypedItem.EntryType.SEARCH_INTERESTS))
                                )
                                itemCount++
                            }

                            if (items.none { adapter.isInterestsCarouselItem(it) }) {
                                // The loading row always goes at index + 1, whether the header was
                                // just inserted or was already present. When neither row is
                                // missing, itemCount stays 0 and the inserted range is empty.
                                items.add(index + 1, ArticleHeaderItem(SearchResultsArticlesView.LoadingItem()))
                                itemCount++
                            }

                            // Example: with publications and a carousel and both rows missing,
                            // rows go in at 4 and 5, headerCount grows by 2 and the range (4, 2)
                            // is notified. The notification comes after the list insertions so the
                            // adapter already reports the new size.
                            adapter.headerCount += itemCount
                            adapter.notifyItemRangeInserted(index, itemCount)
                            // Runs on every non-empty success, after the header rows are in place.
                            adapter.addLoadStoriesItem()
                        }
                    }

                    is Resource.Error -> {
                        adapter.removeInterestsSection()
                    }

                    is Resource.Idle -> {
                        adapter.removeInterestsSection()
                    }
                }
            }

            // value must be a non-null Boolean and is mirrored straight into the refresh
            // indicator.
            8 -> (target as PublicationsHubFragment).let { fragment ->
                fragment.swipeRefresh?.isRefreshing = value as Boolean
                if (value == false) {
                    // When loading ends, the filter args are applied again with the localized
                    // magazine and newspaper labels.
                    fragment.viewModel.processFilterArgs(
                        fragment.args,
                        fragment.currentContext.getString(R.string.magazines),
                        fragment.currentContext.getString(R.string.newspapers)
                    )
                }
            }

            9 -> (target as SearchFragment).let { fragment ->
                value?.let {
                    // Any non-null emission clears the search focus and resets hasFeedSearch to
                    // null. Null emissions do nothing.
                    fragment.binding.searchView.clearFocus()
                    fragment.viewModel.hasFeedSearch.setValue(null)
                }
            }

            // The emitted value is ignored. Each emission rebuilds the feed items from the view
            // model's current state, and setValue is allowed here because LiveData delivers to
            // observers on the main thread.
            10 -> (target as SearchViewModel2).let { viewModel ->
                viewModel.publicationsResultState.setValue(viewModel.buildFeedItems())
            }

            11 -> (target as ReadingViewModel).let { viewModel ->
                (value as PlaybackStateCompat).let { playbackState ->
                    val state = playbackState.state
                    // These are PlaybackStateCompat states: 0 is STATE_NONE, 2 STATE_PAUSED, 3
                    // STATE_PLAYING and 6 STATE_BUFFERING. Any other state falls through with no
                    // action.
                    when (state) {
                        0 -> {
                            if (ModuleRegistry.instance.radio != null) {
                                throw NullPointerException()
                            }
                        }

                        2 -> {
                            // On pause, both events are posted and the buffering flag is cleared
                            // before isPlaying is updated and the controller pauses.
                            viewModel.postPlaybackEvent(PlaybackEvent.PlaybackState(false))
                            viewModel.postPlaybackEvent(PlaybackEvent.Buffering(false))
                            viewModel.isPlaying = false
                            viewModel.mediaController.pause()
                        }

                        3 -> {
                            // Playing mirrors the paused branch with true, and isPlaying is set
                            // before play() is called.
                            viewModel.postPlaybackEvent(PlaybackEvent.PlaybackState(true))
                            viewModel.postPlaybackEvent(PlaybackEvent.Buffering(false))
                            viewModel.isPlaying = true
                            if (ModuleRegistry.instance.radio != null) {
                                throw NullPointerException()
                            }
                            viewModel.mediaController.play()
                        }

                        6 -> {
                            if (ModuleRegistry.instance.radio != null) {
                                throw NullPointerException()
                            }
                            // Buffering posts only a buffering event and leaves isPlaying
                            // unchanged.
                            viewModel.postPlaybackEvent(PlaybackEvent.Buffering(true))
                        }
                    }
                }
            }

            else -> (target as ArticleDetailsView).let { view ->
                view.articleResource = value as Resource<out Any?>?
                if (BundleUtils.isSuccess(view.articleResource)) {
                    // The resource is stored on the view before the check, so isSuccess tests this
                    // emission's value. bindBodyContent runs only on success, while
                    // updateActionButtons runs on every emission, null included.
                    view.bindBodyContent()
                }
                view.updateActionButtons()
            }

        }
    }
}
