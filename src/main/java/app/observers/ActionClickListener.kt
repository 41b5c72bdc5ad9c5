/*
 * Routes one click callback to one of eight actions picked by the integer kind, casting the three
 * untyped constructor arguments to the types that branch expects. Some branches open a dialog: a
 * bundle-cancel confirmation or a collections picker. Others forward the click to a typed
 * callback, or start asynchronous work whose disposable joins the owning fragment's disposables,
 * so it can be cleared along with that fragment's other work. Any kind outside 0 to 6 falls
 * through to a vote of 1 on a VoteBlock.
 */
package app.observers

import accounts.AccountDetailsFragment
import accounts.ActionCallback
import accounts.ErrorDialogCallback
import accounts.MultiCallback
import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.View
import app.article.view.SectionHeaderViewHolder
import app.ralraro.BookmarksFragment
import app.connection.IssueInfo
import app.feed2.TypedItem
import app.image.BundleOptionsBinder
import app.issue2.Article
import app.oauth.AuthMethod
import app.oauth.AuthProvider
import app.reading.article.VoteBlock
import app.reading.dialogs.CollectionsDialog
import app.syrenex.UserBundleProduct
import articles.events.ArticleOptionsListener
import articles.events.HomeFeedListener
import bookmarks.CollectionsDialogListener
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.onboarding.PublicationCell
import homefeed.BookmarksFeedProvider
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock
import app.onboarding.ui2.PublicationSelector
import app.api.BehaviourProfileApi
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * One listener class serves several screens; kind picks the branch, and listener, context
 * and helperData must be the exact types that branch casts them to, or the click throws
 * ClassCastException.
 */
class ActionClickListener(
    private val listener: Any?,
    private val context: Any?,
    private val helperData: Any?,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                listener as SubscriptionsFragment
                val holder = context as SettingsBlockView
                val product = helperData as UserBundleProduct
                // The dialog is themed by wrapping the settings view's own context. Yes hands the
                // fragment and product to MultiActionClickListener with its own kind 0, and No
                // only dismisses.
                AlertDialog.Builder(ContextThemeWrapper(holder.context, R.style.Theme_Pressreader_Info_Dialog_Alert))
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.bundle_product_cancel)
                    .setPositiveButton(
                        R.string.btn_yes,
                        MultiActionClickListener(
                            listener,
                            product,
                            0
                        )
                    )
                    .setNegativeButton(R.string.btn_no, DismissDialogListener.DISMISS_0)
                    .show()
            }
            1 -> {
                listener as AccountDetailsFragment
                val provider = context as AuthProvider?
                val method = helperData as AuthMethod

                // A null provider means no linked provider, so the method starts its own login.
                // The returned task is kept only when non-null, so the fragment's disposables
                // never receive a null.
                if (provider == null) {
                    val authTask = method.startLogin(
                        listener.activity, listener.service,
                        true, null, ErrorDialogCallback(listener)
                    )
                    if (authTask != null) {
                        listener.disposables.add(authTask)
                    }
                } else {
                    // With a provider that names a behaviour profile, the subscription-management
                    // lookup runs on the io scheduler. ActionCallback handles the success value
                    // and MultiCallback the error, each given the clicked view and the method.
                    // Without a profile name, the social popup opens at once.
                    val profileName = provider.associatedSubscriptionBehaviourProfileName
                    if (profileName != null) {
                        listener.disposables.add(
                            BehaviourProfileApi.fetchManageSubscription(profileName)
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                    ActionCallback(
                                        listener, v, method,
                                        0
                                    ),
                                    MultiCallback(
                                        listener, v, method,
                                        0
                                    )
                                )
                        )
                    } else {
                        listener.showSocialPopup(v, method, null, null)
                    }
                }
            }
            2 -> {
                listener as BookmarksFragment
                val provider = context as Service
                val profileId = helperData as String
                // The collection comes from the bookmarks adapter's data source, which must be a
                // BookmarksFeedProvider here.
                val dialog = CollectionsDialog(
                    androidx.appcompat.view.ContextThemeWrapper(listener.context, R.style.Theme_Pressreader),
                    provider, profileId,
                    (listener.adapter.dataSource as BookmarksFeedProvider).collection
                )
                // The listener is attached before show(), so choices made in the dialog reach the
                // fragment with the same service and profile id.
                dialog.listener = CollectionsDialogListener(listener, provider, profileId)
                dialog.show()
            }
            3 -> {
                listener as BundleOptionsBinder
                val bundleOption = context as NewspaperBundleInfo
                val bundle = helperData as Bundle
                // When the binder has no listener, the purchase request is dropped without any
                // feedback.
                listener.listener
                    ?.onPurchaseRequested(bundleOption, bundle)
            }
            4 -> {
                listener as PublicationSelector
                val currentPublication = context as IssueInfo
                val cell = helperData as PublicationCell
                // The outside callback is told first, then the selector moves its selection to the
                // tapped cell. Both use the publication passed as context.
                listener.listener2?.onPublicationClicked(currentPublication)
                listener.updateSelection(cell, currentPublication)
            }
            5 -> {
                listener as HomeFeedListener
                val item = context as TypedItem.EntryType
                val holder = helperData as SectionHeaderViewHolder
                (listener as ArticleOptionsListener).onArticleOptions(item, holder.imageView)
            }
            6 -> {
                TalveRexBlock.handlePremiumAction(
                    listener as TalveRexBlock,
                    context as Article,
                    helperData as TalveRexBlock.TalveRexListener
                )
            }
            else -> {
                (listener as VoteBlock).vote(context as Article, 1, helperData as CompositeDisposable)
            }
        }

    }
}
