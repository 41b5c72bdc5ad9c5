/*
 * Runs one deferred action chosen by an integer code. Each branch casts the stored target and
 * argument to the types that code expects, then calls into them. The actions are: tagging views
 * for a transition, forwarding events and failures to listeners, fetching a messaging token into a
 * completion source, refreshing newspaper pages after a library update, showing a translation
 * notice, restarting overlay animations, loading an avatar, and simulating a tap on a video view.
 * Both objects are held as Any?, so the caller must pair each code with the matching target and
 * argument types.
 */
package app.dispatch

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.motion.widget.c_2

import bo.app.c2_2
import bo.app.x_2

import com.appboy.Appboy
import com.appboy.events.IEventSubscriber
import com.auth0.android.Auth0Exception
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.view.AvatarView
import com.evsanor.pressreader.android.view.VideoWebView

import app.talverex.ArticleMenuPopup
import app.display.AppUtils
import app.di3.PressReaderApp
import app.event.LibraryItemState
import app.library2.SubscriptionViewModel
import app.subscription2.IxnoTorSubscription
import app.resources.TranslationLanguages
import app.ui.menu.MenuItemAction
import app.relay.WebviewRelay
import app.document.PageRange
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessagingService
import com.auth0.android.callback.Callback
import anim.WeakUpdateListener

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * Runs one of several posted actions, chosen by [kind], on [target] with [argument].
 */
class TaskRunnable(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : Runnable {
    /**
     * If the target or argument has the wrong type, the cast in that branch throws. Any code other
     * than 0 to 12, including negative codes, reaches the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val transition = target as c_2
                @Suppress("UNCHECKED_CAST")
                val views = argument as Array<View>
                // Each tag id is used only when it is not -1. Under the first id every view gets
                // the current nanoTime, and under the second id every view's tag is cleared.
                if (transition.p != -1) {
                    for (view in views) {
                        view.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (view in views) {
                        view.setTag(transition.q, null)
                    }
                }
            }
            1 -> x_2.a(target as IEventSubscriber<*>?, argument)
            2 -> Appboy.g(target as Appboy?, argument as c2_2?)
            3 -> (target as Callback<*, Auth0Exception>).onFailure(argument as Auth0Exception)
            4 -> (target as FirebaseMessagingService).handleIntent(argument as Intent?)
            5 -> {
                target as FirebaseMessaging
                argument as TaskCompletionSource<String>
                // The token fetch blocks the calling thread. A failure is stored in the completion
                // source, so whoever waits on its task sees the error and this runnable does not
                // throw.
                try {
                    argument.setResult(target.blockingGetToken())
                } catch (task: Exception) {
                    argument.setException(task)
                }
            }
            6 -> {
                target as NewspaperView
                argument as LibraryItemState
                // Nothing is done once the view is finishing or while it has no render view or no
                // article list.
                if (!target.isFinishing && target.renderView != null && target.currentIssue.articles != null) {
                    val logosRange = argument.key
                    if (logosRange is PageRange) {
                        val issuePos = target.currentIssue.currentPageNumber
                        // The range is widened by one page on each side. With current page 5, a
                        // range of 6 to 8 still matches, because 5 >= 5 and 5 <= 9.
                        if (issuePos >= logosRange.start - 1 && issuePos <= logosRange.end + 1) {
                            // If the range is unfinished (progress under 100) or the item is
                            // disabled, only the logos on the visible render view are redrawn.
                            // Otherwise the full page state is restored.
                            if (logosRange.progress < 100 || !argument.enabled) {
                                (target.pageSwitcher.currentView as NewspaperRenderView?)?.refreshLogos()
                            } else {
                                target.restorePageState()
                            }
                        }
                    } else {
                        // For a key that is not a page range, an itemFlags value of exactly 128
                        // forces the restore below without checking pages.
                        var articlesUpdated = argument.itemFlags == 128
                        // Also refresh when a page next to the current one is not ready yet
                        val pdfController = target.pdfController
                        if (!articlesUpdated && pdfController != null) {
                            // The check covers the current page and its neighbours, clamped to 1
                            // and fileSize. On page 1 of 10 it checks pages 1 and 2.
                            var issuePos = max(1, target.currentIssue.currentPageNumber - 1)
                            while (issuePos <= min(target.currentIssue.currentPageNumber + 1, target.currentIssue.fileSize)) {
                                if (!pdfController.isPageLoaded(issuePos)) {
                                    articlesUpdated = true
                                    break
                                }
                                issuePos++
                            }
                        }
                        if (articlesUpdated) {
                            target.restorePageState()
                        }
                        // The slider is given the issue only in the 128 case, whether or not a
                        // restore ran.
                        if (argument.itemFlags == 128 && target.currentIssue.articles != null) {
                            target.pageSlider?.setIssue(target.currentIssue)
                        }
                    }
                }
            }
            7 -> (target as SubscriptionViewModel).subscribe(argument as IxnoTorSubscription)
            8 -> {
                // Both casts allow null, but the target!! and argument!! below throw if either is
                // missing. The language is named in the device's locale, so code "fr" on an
                // English device shows "French".
                target as FlowFragment?
                argument as TranslationLanguages.Language?
                target!!.translationDisclaimer.visibility = View.VISIBLE
                (target.requireView().findViewById<View>(R.id.tv_translated_into) as TextView).text =
                    PressReaderApp.getInstance().applicationContext.getString(
                        R.string.translated_into,
                        Locale(argument!!.code).getDisplayLanguage(Locale.getDefault())
                    )
                // Only when the bottom bar is visible is the panel lifted to sit on it,
                // overlapping by 4 dp; with a 56 px bar at density 2 it moves up 48 px.
                if (target.bottomBar.visibility == 0) {
                    val padding = (AppUtils.density * 4).toInt()
                    val height = target.bottomBar.height
                    target.translationDisclaimer.translationY = -(height - padding).toFloat()
                    // The bar itself is reset to its resting position, so only the panel is
                    // raised.
                    target.bottomBar.translationY = 0f
                }
            }
            9 -> {
                target as NewspaperOverlay?
                val fade = argument as WeakReference<*>?
                var value: Long = 500
                // Every shared animator is cancelled and restarted with a staggered delay. The
                // first waits 500 ms, the next 800 ms, then 1100 ms, and each runs for 1000 ms.
                for (valueAnimator in NewspaperOverlay.animators) {
                    valueAnimator.cancel()
                    valueAnimator.duration = 1000
                    valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                    valueAnimator.startDelay = value
                    value += 300
                    valueAnimator.addUpdateListener(WeakUpdateListener(fade, 1))
                    valueAnimator.start()
                }
            }
            10 -> (target as ArticleMenuPopup).shareItem(argument as MenuItemAction)
            11 -> {
                target as AvatarView
                argument as String
                target.loadAvatar(argument)
            }
            12 -> {
                target as VideoWebView?
                argument as ViewGroup
                val eventTime = SystemClock.uptimeMillis()
                // The tap lands at the centre of the view's layout box, so leftMargin 10 and width
                // 200 give x 110. The down event starts now and carries event time now+100.
                val motionEventDown = MotionEvent.obtain(eventTime, eventTime + 100, MotionEvent.ACTION_DOWN, ((target!!.viewParams.leftMargin + target.viewParams.width / 2).toFloat()), ((target.viewParams.topMargin + target.viewParams.height / 2).toFloat()), 0)
                // The up event's down time is 101 ms after now and its event time is now+300, so
                // the two events form one short press.
                val motionEventUp = MotionEvent.obtain(eventTime + 100 + 1, eventTime + 100 * 3, MotionEvent.ACTION_UP, ((target.viewParams.leftMargin + target.viewParams.width / 2).toFloat()), ((target.viewParams.topMargin + target.viewParams.height / 2).toFloat()), 0)
                // Dispatching through the group lets it route both events to whichever child lies
                // under that point.
                argument.dispatchTouchEvent(motionEventDown)
                argument.dispatchTouchEvent(motionEventUp)
            }
            else -> (target as WebviewRelay).runScript("JalbeTix_Core_WebviewRelay_exports.destroyEndpoint('null')")
        }
    }

}
