/*
 * Consumes the hub view model's one-off UI actions and turns each into navigation on the hub
 * fragment. collectEffects suspends until the flow completes or the calling coroutine is
 * cancelled. Every action is logged by class name and then dispatched by type, either to the
 * fragment's own helpers, to its parent, or to the app navigator.
 */
package app.publications.ui

import android.content.Intent
import android.net.Uri
import app.di3.PressReaderApp
import app.filter2.PublicationsHubViewModel
import app.issue.NewspaperOpenHelper
import logging.Logger
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class ViewEffectCollector(
    private val flow: Flow<PublicationsHubViewModel.UiAction>,
    private val fragment: PublicationsHubFragment
) {

    suspend fun collectEffects() {
        flow.collect {
            Logger.tag("PublicationsHubFragment")
            Logger.log("processViewEffect ${it::class.java.canonicalName}")

            // For a search click, the filter goes to a FilterHost parent when there is one.
            // Otherwise the page controller opens it, and the third argument is true only when the
            // filter has no cid and an empty cidList.
            when (it) {
                is PublicationsHubViewModel.UiAction.OnFilterClicked -> {
                    fragment.openFilter(it.filter, null)
                }

                is PublicationsHubViewModel.UiAction.OnSearchClicked -> {
                    // The parent handles the filter when it can, otherwise the page controller opens it
                    (fragment.parentFragment as? BasePublicationsFragment.FilterHost)?.onFilterSelected(it.filter)
                        ?: fragment.pageController.openSubscriptionOrFeed(
                            fragment.mainRouter,
                            it.filter,
                            it.filter.cid == null && it.filter.cidList.isEmpty(),
                        )
                }

                is PublicationsHubViewModel.UiAction.OpenOrder -> {
                    // The service name is passed only when the filter has exactly one service.
                    // With zero or several, it is null.
                    val service = it.filter?.services?.singleOrNull()?.getName()
                    // The date is kept only in Recently mode and is formatted as year-month-day.
                    // The US locale keeps the digits ASCII whatever the device locale is.
                    val date = it.date?.takeIf { date ->
                        it.filter?.mode == NewspaperFilter.FilterMode.Recently
                    }?.let { date -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) }
                    fragment.navigator.openIssue(
                        fragment.dialogRouter,
                        it.cid,
                        service,
                        date,
                        -1
                    )
                }

                is PublicationsHubViewModel.UiAction.OpenDocument -> {
                    NewspaperOpenHelper.openDocument(fragment.activityAsBase, it.document)
                }

                is PublicationsHubViewModel.UiAction.OpenDeepLink -> {
                    // A link carrying the "forceOpenFragment" extra is routed inside the app by
                    // the navigator under that fragment name. Any other action opens its url with
                    // an ACTION_VIEW intent.
                    if (it.link?.hasExtra("forceOpenFragment") == true) {
                        // If the extra is not a String, getString returns the default, so
                        // handleIntent receives an empty name.
                        it.link.extras?.getString("forceOpenFragment", "")?.let { fragmentName ->
                            PressReaderApp.instance.navigator.handleIntent(
                                fragment.routerFragment,
                                fragment.dialogRouter,
                                fragmentName,
                                it.link
                            )
                        }
                    } else {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
                    }
                }
            }
        }
    }
}
