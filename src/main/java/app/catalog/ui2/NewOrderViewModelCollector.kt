/*
 * Collects catalog actions from the given flow and applies each one to the host fragment in
 * arrival order. The actions drive margin resets, a reusable progress dialog, error alerts,
 * downloads, state listening, cover thumbnail loading and analytics. The collector and the
 * fragment share state through the fragment's firstLayout, progressDialog, thumbnailWidth and
 * downloadProgress fields. Every branch reads the fragment's binding or activity, so collection
 * should run while the fragment is attached and on a thread allowed to touch its views.
 */
package app.catalog.ui2

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.app.AlertDialog
import app.oblanex.AssetPackUtils
import app.auth.DialogClickListener
import app.auth2.CancelCallbackListener
import app.catalog.Newspaper
import app.connection.ClickActionListener
import app.connection.Holder
import app.display.AppUtils
import app.imageloader.ImageLoaderManager
import app.imageloader.IssueThumbnailParams
import app.imageloader.LoadIssueThumbnailTask
import com.evsanor.ledevoirandroid.R
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own; everything it changes lives on the fragment it was given.
 */
class NewOrderViewModelCollector(
    val flow: Flow<CatalogAction>,
    val fragment: OrderTipsHost
) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, handling one action
     * at a time.
     */
    suspend fun collect() {
        flow.collect { action ->
            when (action) {

                is CatalogAction.Finish -> {
                    // Passes the action's code with no extra data.
                    fragment.finish(action.code, null)
                }

                CatalogAction.OnBack.INSTANCE -> {
                    val b = fragment.binding
                    // firstLayout is cleared on the first pass, so the margin reset runs at most
                    // once until the fragment sets the flag again.
                    if (fragment.firstLayout) {
                        fragment.firstLayout = false
                        // The old thumbnail margin is read before zeroing so the relayout below is
                        // only requested when something actually changed.
                        val margin =
                            (b.orderThumbnail.layoutParams as MarginLayoutParams).topMargin
                        (b.orderThumbnail.layoutParams as MarginLayoutParams).topMargin = 0
                        (b.headerLayout.layoutParams as MarginLayoutParams).topMargin = 0
                        // The header margin is zeroed too, but only a thumbnail change triggers
                        // requestLayout here.
                        if (margin != 0) {
                            b.orderThumbnail.requestLayout()
                        }
                    }
                }

                CatalogAction.OnRestart.INSTANCE -> {
                    // The progress dialog is created once and kept on the fragment; later restarts
                    // reuse it instead of stacking new dialogs.
                    if (fragment.progressDialog == null) {
                        val dialog = fragment.userNotification.createProgressDialog(
                            fragment.requireActivity(), fragment.getString(R.string.dlg_processing), true, null
                        )
                        fragment.progressDialog = dialog
                        dialog.setCanceledOnTouchOutside(false)
                        // Cancelling the dialog, for example with the back button, is routed to
                        // the fragment; touches outside it are ignored because of the line above.
                        fragment.progressDialog?.setOnCancelListener(CancelCallbackListener(fragment, 4))
                    }
                    // show is skipped when the dialog is already visible, so repeated restarts
                    // don't show it again.
                    fragment.progressDialog?.let {
                        if (!it.isShowing) {
                            it.show()
                        }
                    }
                }

                CatalogAction.OnResume.INSTANCE -> {
                    // The dialog is dismissed but kept on the fragment, so a later restart shows
                    // the same instance again.
                    fragment.progressDialog?.dismiss()
                }

                CatalogAction.OnPause.INSTANCE -> {
                    fragment.progressDialog?.dismiss()
                    // One Holder is shared by both buttons' listeners, so they see the same flag.
                    val clickHolder = Holder(false)
                    val builder = AlertDialog.Builder(fragment.requireActivity())
                    builder.setTitle(R.string.error_dialog_title)
                    builder.setMessage(R.string.error_contacting_server)
                    builder.setPositiveButton(R.string.btn_retry, DialogClickListener(clickHolder, fragment))
                    builder.setNegativeButton(R.string.btn_cancel, ClickActionListener(clickHolder, fragment, 8))
                    builder.show()
                }

                CatalogAction.OnStop.INSTANCE -> {
                    fragment.stopLoading()
                }

                CatalogAction.OnDestroy.INSTANCE -> {
                    // No-op when no download is in progress.
                    fragment.downloadProgress?.cancel()
                }

                is CatalogAction.ShowErrorDialog -> {
                    // The title is a string resource, while the message is used as given.
                    fragment.userNotification.buildSimpleAlert(
                        fragment.requireActivity(), fragment.getString(action.titleRes), action.message
                    ).show()
                }

                is CatalogAction.StartListenState -> fragment.startListenState(null, null, null)

                is CatalogAction.OnStartDownload -> {
                    fragment.startDownload(action.type, action.openOnReady, action.forceDownload)
                }

                is CatalogAction.OnLoadThumbnail -> {
                    val issue = action.selectedNewspaper
                    val issueInfo = action.dateInfo
                    // Compact layouts load straight into orderThumbnail; other layouts size
                    // thumbnailView first and load through a CoverImageTarget.
                    if (fragment.compactLayout) {
                        val b = fragment.binding
                        if (issue != null && issueInfo != null) {
                            // A clone is used so the version and date fields from dateInfo don't
                            // change the selected newspaper itself.
                            val i = (issue.clone() as Newspaper).apply {
                                this.expungeVersion = issueInfo.expungeVersion
                                this.issueVersion = issueInfo.issueVersion
                                this.issueDate = issueInfo.date
                            }
                            val thumbnailRequest = IssueThumbnailParams(i)
                            // A view that hasn't been measured yet reports width 0, so the full
                            // screen width is used instead before stepping.
                            if (b.orderThumbnail.getWidth() > 0) {
                                thumbnailRequest.width = AssetPackUtils
                                    .nearestWidthStep(b.orderThumbnail.getWidth())
                            } else {
                                thumbnailRequest.width = AssetPackUtils
                                    .nearestWidthStep(fragment.screenSize.fullWidth)
                            }
                            thumbnailRequest.sizeMode =
                                ImageLoaderManager.SizeMode.None
                            // Caching is turned off for this request.
                            thumbnailRequest.useCache = false
                            // show empty image placeholder
                            val b = fragment.binding
                            // A placeholder is only set while no image is shown, so a loaded cover
                            // isn't replaced.
                            if (b.orderThumbnail.isEmptyImage) {
                                if (i.position > 0 && i.priority > 0) {
                                    val width = thumbnailRequest.width
                                    // Height keeps the position to priority proportion at the
                                    // requested width; for example width 400, position 600,
                                    // priority 400 gives height 600.
                                    val height = (i.position * width * 1.0f / i.priority).toInt()
                                    b.orderThumbnail.setEmptyImage(width, height)
                                } else {
                                    //default width image
                                    b.orderThumbnail.setEmptyImage(200, 200)
                                }
                            }
                            b.logoLoader?.let {
                                it.setLogoProgressVisibility(View.VISIBLE)
                                // The logo stays visible over an empty placeholder and is hidden
                                // once a real image is in the view.
                                it.setLogoVisibility(if (!b.orderThumbnail.isEmptyImage) View.INVISIBLE else View.VISIBLE)
                            }
                            val loader = ImageLoaderManager.getInstance()
                            // The task loads into orderThumbnail asynchronously through the shared
                            // loader.
                            loader.execute(LoadIssueThumbnailTask(b.orderThumbnail, thumbnailRequest))
                        }
                    } else {
                        val b = fragment.binding
                        if (issue != null && issueInfo != null) {
                            if (b.thumbnailView != null) {
                                // A thumbnailWidth of 0 means no width has been computed yet; once
                                // set, later thumbnail actions keep that width.
                                if (fragment.thumbnailWidth == 0
                                    && issue.priority > 0
                                    && b.thumbnailView.height > 0
                                ) {
                                    val height = b.thumbnailView.height
                                    // The widest allowed ratio makes the thumbnail at most 80% of
                                    // the screen width at the view's current height.
                                    val maxRatio =
                                        (1.0f * fragment.screenSize.width * 0.8f) / height
                                    // The narrowest allowed ratio makes the thumbnail at least 200
                                    // density-scaled pixels wide.
                                    val minRatio =
                                        (200 * AppUtils.density).toInt() * 1.0f / height
                                    // A zero position makes this division infinite, which the
                                    // upper clamp below turns into maxRatio.
                                    var ratio = 1.0f * issue.priority / issue.position
                                    // Example: height 300, screen width 1000, density 2, priority
                                    // 200, position 300 gives ratio 0.67, raised to minRatio 1.33,
                                    // then 1.33 times 300 gives width 400.
                                    if (ratio < minRatio) {
                                        ratio = 1.0f * minRatio
                                    }
                                    if (ratio > maxRatio) {
                                        ratio = maxRatio
                                    }
                                    // The width is stored on the fragment before it is applied to
                                    // the view's layout params.
                                    fragment.thumbnailWidth = (ratio * b.thumbnailView.height).toInt()
                                    b.thumbnailView.layoutParams.width = fragment.thumbnailWidth
                                    b.thumbnailView.requestLayout()
                                }
                                // As in the compact branch, a clone carries the dateInfo fields so
                                // the selected newspaper is left unchanged.
                                val i = (issue.clone() as Newspaper).apply {
                                    this.expungeVersion = issueInfo.expungeVersion
                                    this.issueVersion = issueInfo.issueVersion
                                    this.issueDate = issueInfo.date
                                }
                                val thumbnailRequest: IssueThumbnailParams = IssueThumbnailParams(i)
                                if (b.thumbnailView.getWidth() > 0) {
                                    thumbnailRequest.width = AssetPackUtils
                                        .nearestWidthStep(b.thumbnailView.getWidth())
                                } else {
                                    thumbnailRequest.width =
                                        AssetPackUtils.nearestWidthStep(fragment.screenSize.width)
                                }
                                thumbnailRequest.sizeMode = ImageLoaderManager.SizeMode.None
                                thumbnailRequest.useCache = false
                                // The request is built against orderThumbnail but delivered to a
                                // CoverImageTarget holding the original issue, the fragment and
                                // the binding.
                                thumbnailRequest.buildRequest(b.orderThumbnail).into(
                                    CoverImageTarget(issue, fragment, b)
                                )
                            }
                        }
                    }
                }

                is CatalogAction.TrackNewspaperOrder -> {
                    // Reports the selected newspaper to the fragment's analytics.
                    fragment.analytics.showIssueReader(fragment.requireActivity(), action.selectedNewspaper)
                }
            }
        }
    }

}
