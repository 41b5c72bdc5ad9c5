/*
 * Handles a tap on a newspaper card. An issue already in storage opens at once, and with no
 * network the tap only shows an offline dialog. For a title without a subscription, when
 * supplementAware is set and a current service exists, a rate-limited auto-download prompt may
 * appear before anything opens. The prompt's buttons hand this handler to listener classes, which
 * can call fetchIssueThen to refresh subscriptions and openIssue to finish. openIssue chooses
 * between an offline open from cache, the document viewer, or navigation to the issue by date.
 */
package app.download

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.callbacks.SessionActivity
import app.catalog.Newspaper
import app.connection.NetworkUtils
import app.connection.ServiceInfo2
import app.di3.PressReaderApp
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.navigation.Navigator
import androidx.recyclerview.widget.ServiceLocator
import app.subscriptions.SubscriptionRepository
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * With autoDownload set, a selected card opens offline from cache. supplementAware turns on the
 * auto-download prompt, and showServiceName decides whether openIssueOnDate receives the service
 * name.
 */
open class NewspaperItemClickHandler(
    newspaper: ServiceInfo2,
    subscription: CompositeDisposable,
    baseUrl: String,
    preferredWidth: Int,
    preferredHeight: Int,
    private val autoDownload: Boolean,
    private val supplementAware: Boolean,
    private val showServiceName: Boolean,
    mode: FilterMode
) : NewspaperCardItem(newspaper, subscription, baseUrl, preferredWidth, preferredHeight, mode) {

    override fun bindView(context: Context, view: View, selected: Boolean) {
        val alertDialogContext =
            ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)

        // The copy is looked up by cid prefix and issue date; a downloaded one skips the network
        // check and the prompt.
        val existingIssue = PressReaderApp.getInstance().storage.findByPrefixAndDate(
            newspaper.cid,
            newspaper.issueDate
        )

        if (existingIssue?.isDownloaded == true) {
            openIssue(context, selected)
            return
        }

        if (!NetworkUtils.isConnected()) {
            AlertDialog.Builder(alertDialogContext)
                .setTitle(R.string.error_no_internet_connection)
                .setMessage(R.string.offline_item_click_promt)
                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                .show()
            return
        }

        val service = ServiceLocator.currentService()
        // The subscription check runs first, and the run block with its preference writes only
        // runs when no subscription is found.
        if (supplementAware && service != null) {
            // The prompt is offered only for titles without a subscription, a limited number of times per period
            val shouldAutoDownload =
                SubscriptionRepository.findSubscription(newspaper.cid, service) == null &&
                        run {
                            val appConfig = PressReaderApp.getInstance().serverConfig
                            return@run if (appConfig.prefs.getBoolean(
                                    "autodownload_prompt_dont_show",
                                    false
                                )
                            ) {
                                false
                            } else {
                                val config = appConfig.appConfig.oemBuildParams
                                val promptCount = config.autodownloadPromptCount
                                val currTime = System.currentTimeMillis()
                                // A new window starts once the configured number of days has
                                // passed since the last showing. With no stored date the default 0
                                // makes this true, so the counter resets on first use.
                                val dateShown = currTime >= (appConfig.prefs.getLong(
                                    "autodownload_prompt_shown_date",
                                    0
                                ) + TimeUnit.DAYS.toMillis(
                                    config.autodownloadPromptDaysDelay.toLong()
                                ))

                                if (dateShown) {
                                    appConfig.prefs.edit()
                                        .putInt("autodownload_prompt_shown_times", 0)
                                        .apply()
                                }

                                val timesShown = appConfig.prefs.getInt(
                                    "autodownload_prompt_shown_times",
                                    0
                                )

                                // Example with promptCount 3: calls in one window see counts 0, 1
                                // and 2, showing the prompt and storing 1, 2 and 3; a fourth call
                                // returns false. Each showing also stores the current time, so
                                // with a 7-day delay the reset comes 7 days after the latest
                                // showing, not the first. A promptCount of 0 never shows the
                                // prompt.
                                return@run if (timesShown < promptCount) {
                                    appConfig.prefs.edit()
                                        .putInt("autodownload_prompt_shown_times", timesShown + 1)
                                        .apply()
                                    appConfig.prefs.edit()
                                        .putLong("autodownload_prompt_shown_date", currTime)
                                        .apply()
                                    true
                                } else false
                            }
                        }

            if (shouldAutoDownload) {
                val hasSupplements = newspaper.hasSupplements()
                val serverConfig = PressReaderApp.getInstance().serverConfig
                val promptConfig = serverConfig.appConfig.oemBuildParams
                // Read after the increment, so with promptCount 3 only the third showing gets
                // "don't show this again"; earlier showings offer "maybe later".
                val showCheckbox = serverConfig.prefs.getInt(
                    "autodownload_prompt_shown_times",
                    0
                ) >= promptConfig.autodownloadPromptCount

                val dialogBuilder = AlertDialog.Builder(alertDialogContext)
                    .setTitle(R.string.auto_download_new_issues_question)
                    .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                // With supplements, the negative button means main title plus supplements and the
                // positive means main title only; otherwise there is a single auto-download
                // button.
                if (hasSupplements) {
                    dialogBuilder.setNegativeButton(R.string.main_title_and_supplements, WrappedDownloadListener(this, alertDialogContext, service, context, selected))
                        .setPositiveButton(R.string.main_title_only, WrappedDownloadDeclineListener(this, alertDialogContext, service, context, selected))
                } else {
                    dialogBuilder.setPositiveButton(R.string.auto_download, WrappedDownloadAltListener(this, alertDialogContext, service, context, selected))
                }
                if (showCheckbox) {
                    dialogBuilder.setNeutralButton(R.string.dont_show_this_again, AutoDownloadPromptListener(this, context, selected))
                } else {
                    dialogBuilder.setNeutralButton(R.string.maybe_later, RetryDownloadClickListener(this, context, selected))
                }
                dialogBuilder.show()
                // The dialog listeners now decide what happens next, so openIssue is not called
                // here.
                return
            }
        }
        openIssue(context, selected)
    }

    /**
     * Refreshes subscriptions for this title. IssueDownloadCallback runs the callback on success
     * or on cancel after an error, and activate is passed both to the refresh and as the retry's
     * prompt flag.
     */
    fun fetchIssueThen(context: Context, service: Service, activate: Boolean, callback: () -> Unit) {
        SubscriptionRepository.refreshSubscriptions(
            newspaper.cid, false, true, activate, service, IssueDownloadCallback(callback, context, this, service, activate)
        )
    }

    fun openIssue(context: Context, selected: Boolean) {
        // Both the constructor flag and the tap's selected state are needed for the cached offline
        // open.
        if (autoDownload && selected) {
            val activity = Navigator.lookup.getFragmentHost(context)

            activity?.let {
                val origin = getNewspaper(context)
                NewspaperOpenHelper.openOrDownload(activity as SessionActivity, IssueOpener.OpenOptions(origin).apply {
                    isOffline = true
                    isFromCache = true
                }, null)
            }
        } else if ((newspaper as Newspaper).type == Newspaper.PublicationType.Document) {
            // Assumes newspaper is a Newspaper, since the cast throws ClassCastException
            // otherwise. With no attached document, one is built whose reading direction is "RTL"
            // when enableSmart is set and "LTR" otherwise.
            val document = (newspaper as Newspaper).document
                ?: Document(
                    newspaper.cid,
                    newspaper.title ?: "",
                    null,
                    if ((newspaper as Newspaper).enableSmart) "RTL" else "LTR",
                    null,
                    null,
                    null
                )
            NewspaperOpenHelper.openDocument(context as SessionActivity, document)
        } else {
            // When there is no current fragment, nothing opens.
            Navigator.lookup.getCurrentFragment(context)?.let { fragment: RouterFragment ->
                PressReaderApp.getInstance().navigator.openIssueOnDate(
                    fragment, newspaper.cid,
                    if (showServiceName) newspaper.serviceName else null, newspaper.issueDate
                )
            }
        }
    }

    /**
     * Identifies the issue for the offline open by cid as the name and the issue date.
     */
    private fun getNewspaper(context: Context) =
        NewspaperInfo().apply {
            name = newspaper.cid
            date = newspaper.issueDate
        }
}
