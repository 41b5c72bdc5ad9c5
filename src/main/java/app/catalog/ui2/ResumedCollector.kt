/*
 * Collects a flow of NewspaperItemState and, on every emission, writes the whole state onto the
 * host's views. That covers the sponsor logo text, masthead, title line, sub-item grids, calendar,
 * switches, order button, remaining-issues banner, source spinner, favourite button and payments
 * area. The collector keeps no state of its own. Header and grid views it creates are cached in
 * the host's headerViews and sectionViews maps, keyed by section type, so later emissions update
 * them in place rather than adding duplicates. Steps run in a fixed order, and some later writes
 * replace earlier ones, such as the downloading label on the order button and the payment options
 * visibility.
 */
package app.catalog.ui2

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.connection.NetworkUtils
import app.display.AppUtils
import app.feed3.FeedLoadState
import app.publications2.MastheadUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.SubItemsGridView
import app.catalog.ui.PublicationsAdapter
import kotlinx.coroutines.flow.Flow

/**
 * Binds one state flow to one host. Everything it reads or changes goes through the host's
 * binding, its view maps, its view model and callbacks such as dispatch, setOrderButton and
 * updateOrderButton.
 */
internal class ResumedCollector(
    private val flow: Flow<NewspaperItemState>,
    private val fragment: OrderTipsHost
) {
    /**
     * Suspends until the flow completes and re-renders every section on each emission. Because
     * every emission touches views, it has to be collected on the main thread.
     */
    suspend fun collect() {
        flow.collect { state ->

            state.mirovikInfo?.let { miroVikInfo ->
                with(fragment.binding.orderMiroVikLogo) {
                    // Branch order matters, and TextUtils.isEmpty treats both null and "" as
                    // empty. Both empty gives the default label plus mirovikName. Only
                    // broughtToYouBy empty gives the default label plus sponsorName. Only
                    // sponsorName empty gives broughtToYouBy plus mirovikName. Both set and equal
                    // gives the default label plus sponsorName, so the same text is not shown
                    // twice. Otherwise both custom texts are shown.
                    when {
                        TextUtils.isEmpty(miroVikInfo.broughtToYouBy) && TextUtils.isEmpty(miroVikInfo.sponsorName) -> {
                            broughtToYouByView.text = context.getString(R.string.brought_to_you_by)
                            sponsorNameView.text = miroVikInfo.mirovikName
                        }

                        TextUtils.isEmpty(miroVikInfo.broughtToYouBy) -> {
                            broughtToYouByView.text = context.getString(R.string.brought_to_you_by)
                            sponsorNameView.text = miroVikInfo.sponsorName
                        }

                        TextUtils.isEmpty(miroVikInfo.sponsorName) -> {
                            broughtToYouByView.text = miroVikInfo.broughtToYouBy
                            sponsorNameView.text = miroVikInfo.mirovikName
                        }

                        // Reached only when both fields are non-empty, so this compares two real
                        // strings.
                        miroVikInfo.broughtToYouBy == miroVikInfo.sponsorName -> {
                            broughtToYouByView.text = context.getString(R.string.brought_to_you_by)
                            sponsorNameView.text = miroVikInfo.sponsorName
                        }

                        else -> {
                            broughtToYouByView.text = miroVikInfo.broughtToYouBy
                            sponsorNameView.text = miroVikInfo.sponsorName
                        }
                    }
                }
            }


            // Set outside the let above, so a null mirovikInfo hides the logo instead of leaving
            // the last texts on screen.
            fragment.binding.orderMiroVikLogo.visibility = if(state.mirovikInfo != null) View.VISIBLE else View.GONE


            // The masthead image is set only when both the URL and the title are present;
            // otherwise the current image is left untouched.
            state.mastHeadUrl?.let { url ->

                state.mastheadTitle?.let { mastheadTitle ->
                    MastheadUtils.setMastheadImage(
                        fragment.binding.toolbarMasthead,
                        url,
                        mastheadTitle
                    )
                }
            }


            // When newspaper is null, this whole block is skipped, so the title, the masthead
            // height event and any existing sections keep their previous content.
            state.newspaper?.let { newspaper ->

                val showFullDate = state.showFullDate
                val isOffline = state.isOffline

                // Inline and full layouts differ in the target view and the separator. Inline
                // writes to orderImageTitle with " / "; the full layout writes to subtitle with "
                // | ".
                if (fragment.isInline) {
                    fragment.calendarView?.let { calendarView ->
                        calendarView.setFullDate(showFullDate)
                    }

                    fragment.binding.orderImageTitle?.let { orderImageTitle ->
                        val titleBuilder = StringBuilder()
                        // The inline path appends countryInfo itself, while the full path below
                        // appends countryInfo.name.
                        newspaper.countryInfo?.let { country ->
                            titleBuilder.append(country)
                        }

                        // The separator is added only when a country was written first. A language
                        // alone, with no country, gives just its display name.
                        newspaper.language?.let { language ->
                            if (titleBuilder.isNotEmpty()) {
                                titleBuilder.append(" / ")
                            }
                            titleBuilder.append(language.displayName)
                        }
                        orderImageTitle.setData(titleBuilder.toString())
                    }

                    val mastheadHeightInPixels =
                        fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)

                    // The pixel offset is floored at 48. A dimension of 40 px becomes 48, while 60
                    // px stays 60.
                    val mastheadHeight = if (mastheadHeightInPixels < 48)
                        48
                    else
                        mastheadHeightInPixels

                    // Dispatched on every emission that carries a newspaper, together with the
                    // current offline flag.
                    fragment.dispatch(CatalogEvent.OnMastheadLoad(mastheadHeight, isOffline))
                } else {

                    val mastheadHeightInPixels =
                        fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)

                    val mastheadHeight = if (mastheadHeightInPixels < 48)
                        48
                    else
                        mastheadHeightInPixels


                    fragment.dispatch(CatalogEvent.OnMastheadLoad(mastheadHeight, isOffline))

                    val titleBuilder = StringBuilder()
                    // With a country named France and a language shown as French, the subtitle
                    // reads "France | French".
                    newspaper.countryInfo?.let { country ->
                        titleBuilder.append(country.name)
                    }

                    newspaper.language?.let { language ->
                        if (titleBuilder.isNotEmpty()) {
                            titleBuilder.append(" | ")
                        }
                        titleBuilder.append(language.displayName)
                    }


                    fragment.binding.subtitle?.let { subtitle ->
                        subtitle.text = titleBuilder.toString()
                    }
                }







                // Each entry is one titled section. The shared supplement header and container are
                // shown only when at least one section exists.
                val grids = state.subItems

                fragment.binding.supplementHeader?.visibility =
                    if (grids.isNotEmpty()) View.VISIBLE else View.GONE

                fragment.binding.orderSupplementContainer.visibility =
                    if (grids.isNotEmpty()) View.VISIBLE else View.GONE

                // A grid with a null title falls back to its titleRes string resource.
                grids.forEach { grid ->
                    var title = grid.title
                    if (title == null) {
                        title = fragment.getString(grid.titleRes)
                    }

                    // "See all" is offered only for the supplements section and only outside the
                    // inline layout.
                    val isSupplementTypeSection =
                        grid.type == FeedLoadState.SectionBuilder.SectionType.SUPPLEMENTS

                    // A header cached for this section type is reused and only its texts are
                    // refreshed, which keeps repeated emissions from stacking headers in the
                    // container.
                    val headerView = if (fragment.headerViews[grid.type] != null) {
                        fragment.headerViews[grid.type]!!.apply {
                            updateHeader(
                                title = title,
                                showSeeAll = (isSupplementTypeSection && !fragment.isInline),
                                showNewText = false,
                                standout = false
                            )
                        }

                    } else {
                        // requireContext throws if the host is not attached, so this creation path
                        // needs an attached host.
                        fragment.requireContext().let { ctx ->

                            val headerView = PublicationsHeaderView(ctx, null)

                            // In the inline layout, the section name's left margin is zeroed.
                            if (fragment.isInline) {
                                (headerView.findViewById<View>(R.id.section_name)
                                    .layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                            }

                            headerView.updateHeader(
                                title = title,
                                showSeeAll = (isSupplementTypeSection && !fragment.isInline),
                                showNewText = false,
                                standout = false
                            )
                            // The listener is built with this emission's grid and newspaper.
                            // Reused headers keep the listener from the emission that created
                            // them.
                            headerView.listener = (
                                PublicationsHeaderListener(
                                    grid, fragment, headerView, newspaper
                                )
                            )
                            // Cached before being added, so the next emission for this type takes
                            // the reuse branch.
                            fragment.headerViews[grid.type] = headerView

                            // addView supplies default layout params when the view has none. The
                            // cast then assumes the container hands out margin params. The top
                            // margin is 16 dp, for example 32 px at density 2.0.
                            fragment.binding.orderSupplementContainer.addView(headerView)
                            (headerView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                                0,
                                (16 * AppUtils.density).toInt(),
                                0,
                                0
                            )
                            headerView
                        }

                    }
                    // An empty grid hides its header, but the header stays cached for later
                    // emissions.
                    headerView.visibility =
                        if (grid.items.isNotEmpty()) View.VISIBLE else View.GONE

                    // For an empty grid, no section is created or updated, so an existing section
                    // keeps its earlier items.
                    if (grid.items.isNotEmpty()) {

                        // An existing section is refreshed through its adapter's submitList rather
                        // than rebuilt. The cast assumes the recycler holds a PublicationsAdapter.
                        val sectionView = fragment.sectionViews[grid.type]
                        if (sectionView != null) {
                            //update
                            val maxItems = if (grid.items.size > 31) 31 else grid.items.size

                            val hubItems = fragment.viewModel.toHubItems(
                                grid.items.subList(0, maxItems),
                                grid.type == FeedLoadState.SectionBuilder.SectionType.SUPPLEMENTS
                            )

                            (sectionView.itemsRecycler.adapter as PublicationsAdapter).submitList(
                                hubItems
                            )
                        } else {
                            //create section
                            val maxItems = if (grid.items.size > 31) 31 else grid.items.size
                            // Items are capped at 31: 40 items show 31, and 10 show all 10.
                            // subList is a view onto grid.items, not a copy.
                            val allRecents = grid.items.subList(0, maxItems)

                            val isSupplement =
                                grid.type == FeedLoadState.SectionBuilder.SectionType.SUPPLEMENTS


                            // Battery indicators are hidden for the latest-issues section and for
                            // every section in the inline layout.
                            val hideBatteries =
                                grid.type == FeedLoadState.SectionBuilder.SectionType.LATEST_ISSUES || fragment.isInline

                            // The view model's current search query is passed along as the
                            // keyword.
                            val keyword = fragment.viewModel.searchQuery


                            val subItemsGrid = SubItemsGridView(
                                hideBatteries,
                                fragment,
                                isSupplement,
                                fragment.requireContext()
                            )
                            // A new grid starts with no saved recycler state and the All filter
                            // mode.
                            subItemsGrid.showNewspapers(
                                newspapers = fragment.viewModel.toHubItems(allRecents, isSupplement),
                                keyword,
                                recyclerState = null,
                                NewspaperFilter.FilterMode.All
                            )

                            // Cached by section type before being added, for the same reason as
                            // the headers.
                            fragment.sectionViews[grid.type] = subItemsGrid

                            fragment.binding.orderSupplementContainer.addView(subItemsGrid)
                        }
                    }
                }
            }


            // Calendar inputs are read on every emission, whether or not a newspaper is present.
            val byDate = state.calendarDate
            val byDateIssues = state.calendarIssueDate
            val period = state.calendarPeriod
            val datesMode = state.openOnSelectedDate


            // Both a null period and a period whose toString gives null fall back to the
            // irregular-period text.
            val calendarViewPublicationPeriodPart = if (period != null) {
                period.toString(fragment.requireContext())
                    ?: fragment.getString(R.string.period_irregular)
            } else {
                fragment.getString(R.string.period_irregular)
            }

            val publicationPeriodString = fragment.getString(
                R.string.title_publishing_subtitle, calendarViewPublicationPeriodPart
            )
            // refresh is called after setData so the calendar redraws with the new values. Both
            // calls do nothing when there is no calendar view.
            fragment.calendarView?.setData(
                byDate,
                byDateIssues,
                publicationPeriodString,
                datesMode
            )
            fragment.calendarView?.refresh()












            // ignoreSwitchChanges stays true only while isChecked is assigned from state, so code
            // reading the flag during that change sees true.
            fragment.subscriptionsSwitch?.let { switch ->
                val checked = state.isSubscriptionsChecked
                fragment.ignoreSwitchChanges = true
                switch.isChecked = checked
                fragment.ignoreSwitchChanges = false
            }

            val isSupplementVisible = state.isSupplementVisible
            val isSupplementChecked = state.isSupplementChecked

            // Set before the row check below, which reads this visibility.
            fragment.supplementSwitch?.visibility =
                if (isSupplementVisible) View.VISIBLE else View.GONE

            // A missing switch compares as not visible. The supplements row is shown only when
            // both switches are present and visible.
            val subscriptionVisible = fragment.subscriptionsSwitch?.visibility == View.VISIBLE
            val supplementVisible = fragment.supplementSwitch?.visibility == View.VISIBLE

            val rowSupplement = subscriptionVisible && supplementVisible

            fragment.supplementsRow?.visibility = if(rowSupplement)  View.VISIBLE else View.GONE

            // The supplement switch is checked again near the end, together with its enabled
            // state.
            fragment.supplementSwitch?.isChecked = isSupplementChecked


            val orderButtonText = state.orderButtonText
            val orderButtonTag = state.orderButtonTag

            // The button is set only when both text and tag are present; otherwise it keeps its
            // earlier label.
            if (orderButtonText != null && orderButtonTag != null) {
                // Used as an expression, this when must cover every IssueAction value. Each value
                // maps to one string resource.
                val text = when (orderButtonText) {
                    IssueAction.Read -> {
                        R.string.menu_issue_read
                    }

                    IssueAction.BuyIssue -> {
                        R.string.order_buy_this_issue
                    }

                    IssueAction.Subscribe -> {
                        R.string.subscribe_to_read
                    }

                    IssueAction.PremiumRead -> {
                        R.string.menu_issue_open_with_premium
                    }

                    IssueAction.InstallVersion -> {
                        R.string.install_fullversion
                    }
                }

                // The resolved label and the tag go to setOrderButton.
                val pair = Pair(fragment.getString(text), orderButtonTag)

                fragment.setOrderButton(pair.first, pair.second)
            }

            // All three lines are cleared first, and only text1 is filled afterwards.
            state.remainingStatus?.let { subscriptionState ->

                with(fragment.binding.issuesRemaining) {
                    text1.text = ""
                    text2.text = ""
                    text3.text = ""
                    val remainingIssues = subscriptionState.credits

                    // Exactly 1 credit picks the singular string; 0, negatives and counts above 1
                    // pick the plural.
                    val text: String = if (remainingIssues == 1) {
                        context.getString(R.string.remaining_issue)
                    } else {
                        context.getString(R.string.remaining_issues)
                    }


                    // The credit count is formatted in when the string holds %d or %s. With "%d
                    // issues left" and 3 credits, text1 reads "3 issues left". A string with
                    // neither placeholder is shown as is.
                    val argPosition = text.indexOf("%d")

                    if (argPosition != -1) {
                        text1.text = String.format(text, remainingIssues)
                    } else {

                        val argPosition2 = text.indexOf("%s")
                        if (argPosition2 != -1) {
                            text1.text = String.format(text, remainingIssues)
                        } else {
                            text1.text = text
                        }
                    }

                    // A positive credit count uses the active background; zero or fewer uses the
                    // inactive one.
                    if (subscriptionState.credits > 0) {
                        issuesRemainingRoot.setBackgroundColor(
                            context.resources
                                .getColor(R.color.issues_remaining_background)
                        )
                    } else {
                        issuesRemainingRoot.setBackgroundColor(
                            context.resources
                                .getColor(R.color.issues_remaining_background_inactive)
                        )
                    }
                }


            }

            // Driven only by isRemainingVisible, so the banner can show with texts from an earlier
            // emission when remainingStatus is null.
            fragment.binding.issuesRemaining.visibility =
                if(state.isRemainingVisible) View.VISIBLE else View.GONE



            // The container and spinner are shown whenever sourceState exists, even if its
            // services list is null.
            val isSourceVisible = state.sourceState != null
            fragment.sourceContainer?.visibility =
                if (isSourceVisible) View.VISIBLE else View.GONE
            fragment.sourceSpinner?.visibility =
                if (isSourceVisible) View.VISIBLE else View.GONE

            // The adapter is rebuilt only while the host is visible and a services list is
            // present.
            if (fragment.isVisible && state.sourceState?.services != null) {
                // The old listener is removed before the adapter and selection change, and a new
                // one is attached only after setSelection.
                fragment.sourceSpinner?.onItemSelectedListener = null
                val adapter = ArrayAdapter(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    state.sourceState!!.services!!
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                fragment.sourceSpinner?.adapter = adapter

                // Selects the entry matching selectedService without animating.
                fragment.sourceSpinner?.setSelection(
                    (adapter.getPosition(state.sourceState?.selectedService)),
                    false
                )
                fragment.sourceSpinner?.onItemSelectedListener =
                    SourceSpinnerListener(adapter, fragment)
            }


            // The library group is handed to the download progress view and registered with the
            // presenter together with the host's readerHost.
            state.myLibraryGroup?.let { libraryItemHolder ->
                fragment.downloadProgress?.setMylibraryGroup(
                    libraryItemHolder
                )
                fragment.libraryHelper.presenter.apply {
                    registerReader(libraryItemHolder, fragment.readerHost)
                }
            }


            // Sets the state's visibility and enabled flags first; the downloading branch below
            // may override them.
            fragment.updateOrderButton(
                state.isOrderButtonVisible,
                state.isOrderButtonEnabled
            )

            if (state.downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
                val myLibraryGroupItem = fragment.downloadProgress?.getMyLibraryGroupItem()
                // True when the current issue is available offline, marked read, or
                // NetworkUtils.isDownloadAllowed() allows a download. A missing group item or
                // issue gives false through the ?: fallback. Each return@let leaves the innermost
                // item let.
                val orderComponentActive =
                    myLibraryGroupItem?.let { libraryItemHolder ->
                        requireNotNull(fragment.viewModel).run {
                            libraryItemHolder.item?.let { issue ->

                                if (issue.isAvailableOffline
                                    || issue.isMarkedRead
                                    || NetworkUtils.isDownloadAllowed()
                                ) {
                                    return@let true
                                }
                                false
                            }
                        }
                    } ?: false

                // When the issue is not active by the rules above, the order button is switched to
                // a downloading label.
                if (orderComponentActive != true) {

                    // show the progress percent only while a partial download is running
                    val orderComponentVisible =
                        myLibraryGroupItem?.let { libraryItemHolder ->
                            requireNotNull(fragment.viewModel).run {
                                // False for a fully downloaded or read issue. True only when some
                                // progress exists, for example 42 percent.
                                libraryItemHolder.item?.let { issue ->

                                    if (issue.isFullyDownloaded
                                        || issue.isMarkedRead
                                    ) {
                                        return@let false
                                    }
                                    if (issue.progressPercent > 0) {
                                        return@let true
                                    }
                                    false
                                }
                            }
                        } ?: false

                    // Without progress, the button shows the plain downloading text. With 42
                    // percent, it shows that text followed by " (42%)". Both use the tag
                    // "btn_downloading".
                    if (orderComponentVisible != true) {
                        fragment.setOrderButton(
                            fragment.getString(R.string.btn_downloading),
                            "btn_downloading"
                        )
                    } else {
                        fragment.setOrderButton(
                            "${fragment.getString(R.string.btn_downloading)} (${
                                myLibraryGroupItem?.item?.progressPercent}%)",
                            "btn_downloading"
                        )
                    }

                    // Runs after the earlier updateOrderButton, so the button ends up visible but
                    // disabled while downloading.
                    fragment.updateOrderButton(true, false)
                }
            }









            // isRadioEnabled decides whether the order button is enabled and how it is tinted.
            val isFavoriteReady = state.isRadioEnabled
            val isFavoriteChecked = state.isFavoriteCheck
            val isFavoriteVisible = state.isFavoriteVisible


            fragment.binding.apply {


                // setFavorite is called here and again below with the same isFavoriteCheck value.
                fragment.setFavorite(isFavoriteChecked)

                orderscreenFollowButton.visibility =
                    if (isFavoriteVisible) View.VISIBLE else View.GONE

                orderButton?.let { button ->
                    button.isEnabled = isFavoriteReady
                    // Enabled tints the drawable white; disabled tints it grey_15.
                    DrawableCompat.setTint(
                        button.drawable, if (isFavoriteReady)
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.white
                            )
                        else
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.grey_15
                            )
                    )
                }

                // Outside the inline layout, a hidden follow button shifts the masthead by the
                // toolbar offset dimension.
                if (!fragment.isInline && !isFavoriteVisible) {
                    val offset =
                        fragment.resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
                    toolbarMasthead.translationX = offset
                }
            }


            fragment.setFavorite(state.isFavoriteCheck)

            // The date key set is replaced with a new one on each emission that carries recent
            // issues. Issues without a date are skipped.
            state.recent?.let { recentPublications ->
                fragment.libraryHelper.dateKeys = HashSet()

                recentPublications.forEach { newspaper ->
                    newspaper.issueDate?.let {
                        // Each key is the cid joined to the formatted issue date, with no
                        // separator.
                        fragment.libraryHelper.dateKeys.add(
                            newspaper.cid + fragment.libraryHelper.dateFormat.format(
                                it
                            )
                        )
                    }
                }
            }

            // Applies the enabled state and reapplies the checked value set earlier in this pass.
            fragment.supplementSwitch?.let { switch ->
                val checked = state.isSupplementChecked
                val enabled = state.isSupplementEnabled
                switch.isEnabled = enabled
                switch.isChecked = checked
            }

            // While payments load, only the loading view is shown, and the content and download
            // progress are hidden.
            val isLoading = state.isPaymentsLoading
            fragment.paymentsContentView?.visibility = if(isLoading) View.GONE else View.VISIBLE
            fragment.paymentsLoadingView?.visibility = if(isLoading) View.VISIBLE else View.GONE
            fragment.downloadProgress?.visibility = if(isLoading) View.GONE else View.VISIBLE
            fragment.paymentOptionsView?.visibility = if(!isLoading) View.VISIBLE else View.GONE

            val isPaymentOptionsVisible = state.isAllPaymentOptionsVisible 
            // Overrides the assignment three lines above, so the options view's final visibility
            // depends only on isAllPaymentOptionsVisible.
            fragment.paymentOptionsView?.visibility = if (isPaymentOptionsVisible) View.VISIBLE else View.GONE




        }
    }
}
