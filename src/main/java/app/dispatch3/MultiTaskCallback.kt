/*
 * Implements many single-method callback interfaces in one class, and each method casts target and
 * arg to the objects its use expects. The kind value is read only by onSelected, where it picks
 * one of three menu handlers. The uses include header image layout, transport event-store queries,
 * subscription attributes on an AppboyUser, writing a bitmap to a file as a Completable,
 * completing a Crashlytics report task, fanning one provider out to two deferred handlers and
 * starting a pull-to-refresh load. Apart from the constructor values, the methods share no state.
 */
package app.dispatch3

import app.analytics.BrazeTracker
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.u0_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bo.app.h4_2
import choicedata.ChoiceSet
import choices.ChoiceDialog
import com.appboy.AppboyUser
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.view.OrderImageView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import com.google.android.datatransport.runtime.TransportContext
import io.reactivex.functions.BiConsumer
import header.HeaderController
import headerviews.HeaderBinding
import listing.ListingPage
import listing.ListingSource
import timber.log.Timber
import app.ui.menu.MenuItem
import app.display.AppUtils
import paging.PageRequest
import persistence.AnyRowFunction
import r5.u_2 as EventStore
import app.reader.views.ThemedPopupWindow
import app.radio.ReaderCommand
import app.radio.RadioFragment
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import sheets.ActionSheet
import app.io.FileIO
import app.connection.SubscriptionState
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.datatransport.TransportScheduleCallback
import q5.j_2 as Uploader
import java.io.File
import java.io.FileOutputStream

/**
 * Shared callback implementation; [kind] selects the behaviour where one interface method serves several uses.
 */
class MultiTaskCallback(val target: Any?, val arg: Any?, val kind: Int) : OnSuccessListener<Any?>, SynchronizationGuard.CriticalSection<Boolean>,
    EventStore.a_2<Any?, Any>, Deferred.DeferredHandler<Any?>, TransportScheduleCallback, BiConsumer<Any?, Any?>, SwipeRefreshLayout.OnRefreshListener,
    CompletableOnSubscribe, MenuItem.SelectionListener, OrderImageView.OnImageSetListener {

    /**
     * Layout is adjusted only when adjustsImage is set and a container exists; the logo-loader
     * visibility update below runs in either case.
     */
    override fun onImageSet(imageView: OrderImageView) {
        target as HeaderController
        arg as HeaderBinding
        if (target.adjustsImage && arg.container != null) {
            val orderImageHeight = imageView.measuredHeight
            val rootHeight = arg.container.measuredHeight - (8 * 5 * AppUtils.density).toInt()

            // The image is centred in the container height minus 40dp. For example, density 2
            // gives rootHeight 480 - 80 = 400, and a 200px image gets offset 100. An image taller
            // than rootHeight is clamped to offset 0, and the companion view gets the same margin
            // so that both stay aligned.
            val offset = if (target.centersImage) Math.max(0F, ((rootHeight - orderImageHeight) / 2F)).toInt() else 0

            (imageView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = offset
            (arg.companionView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = offset
            imageView.requestLayout()
        }

        arg.logoLoader?.run {
            setLogoProgressVisibility(View.VISIBLE)
            setLogoVisibility(if (arg.logoState.isReady()) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * Returns false when the context has no id; otherwise it returns true only if at least one
     * events row carries that id, with LIMIT 1 stopping at the first match.
     */
    override fun apply(t1: Any?): Any {
        return (target as EventStore).getContextId(
            t1 as SQLiteDatabase,
            arg as TransportContext
        )?.run {
            EventStore.L(
                (target as EventStore).i().rawQuery(
                    "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    arrayOf(toString())
                ),
                AnyRowFunction.INSTANCE
            ) as Boolean
        } ?: false
    }

    /**
     * The same existence question is delegated to the uploader's event store.
     */
    override fun execute() = (target as Uploader).eventStore.hasPendingEventsFor(arg as TransportContext)

    /**
     * Only the first value is used: a null SubscriptionState leaves the user's attributes
     * unchanged, and the second value is always ignored.
     */
    override fun accept(t1: Any?, t2: Any?) {
        (target as BrazeTracker).run {
            (t1 as SubscriptionState?)?.let {
                (arg as AppboyUser).setCustomUserAttribute("SubscriptionName", it.currency)
                (arg as AppboyUser).setCustomUserAttribute("SubscriptionType", it.planName)
            }
        }
    }

    /**
     * Writes the bitmap to target as PNG after creating its parent directories; the quality
     * argument of 100 has no effect for lossless PNG.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        target as File
        arg as Bitmap

        try {
            target.parentFile!!.mkdirs()
            val createdEmitter = emitter
            // A disposed emitter skips opening and writing the file, but onComplete is still
            // reached, and RxJava ignores it after disposal.
            if (!createdEmitter.isDisposed) {
                val stream = FileOutputStream(target)
                try {
                    // Disposal is checked again after the stream opens, just before the
                    // compression work.
                    if (!createdEmitter.isDisposed) arg.compress(Bitmap.CompressFormat.PNG, 100, stream)
                } finally {
                    FileIO.closeQuietly(stream)
                }
            }
            createdEmitter.onComplete()
        } catch (exception: Throwable) {
            // Failures are logged and passed to the emitter, so subscribers receive an error
            // signal.
            Timber.e(exception)
            emitter.tryOnError(exception)
        } finally {
            try {
                // The bitmap is recycled whether writing succeeded or failed, so callers must not
                // use it after subscribing; errors from recycle are only logged.
                arg.recycle()
            } catch (exception: Throwable) {
                Timber.e(exception)
            }
        }
    }

    /**
     * The which index is used only by the radio branch; the other branches act on the objects they
     * were constructed with.
     */
    override fun onSelected(which: Int) {
        when (kind) {
            8 -> (target as PublicationsListToolbar).run {
                (arg as NewspaperFilter).run {
                    pendingState?.dismiss()
                    // Choosing this entry resets sorting to date, rebuilds the menu items for the
                    // filter and then notifies the listener with the same filter.
                    setSortType(NewspaperFilter.SortType.Date)
                    buildMenuItems(this)
                    detailsListener?.onFilterChanged(this)
                }
            }
            9 -> {
                val dialog = target as ThemedPopupWindow?
                (arg as RadioFragment).run {
                    dialog?.dismiss()
                    handleRadioAction(ReaderCommand.CommandWithValue(which))
                }
            }
            else -> (target as ActionSheet).run {
                val choices = arg as ChoiceSet
                dismiss()
                dismiss()
                ChoiceDialog(themedContext, choices).show()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        h4_2.a(target as Context, arg as List<String>, result as Void?)
    }

    override fun onSchedule(error: Exception?) {
        (target as TaskCompletionSource<Any?>).run {
            val report = arg as CrashlyticsReportWithSessionId
            // The task fails with the scheduling error, or succeeds with the report that was
            // scheduled.
            if (error != null) setException(error) else setResult(report)
        }
    }

    override fun handle(value: Provider<Any?>) {
        (target as Deferred.DeferredHandler<Any?>).run {
            // Each provider is passed to target first and then to arg, so both handlers receive
            // the same value in that order.
            handle(value)
            (arg as Deferred.DeferredHandler<Any?>).handle(value)
        }
    }

    override fun onRefresh() = (target as SwipeRefreshLayoutEx).run {
        // The spinner is switched on before loading starts, and the value returned by
        // startLoading, given a PageRequest built from null, is kept in loading.
        isRefreshing = true
        (arg as ListingPage).run {
            loading = startLoading(PageRequest(null), ListingSource(dataSource()), itemFilter(), itemOrder(), mode, u0_2(this, 8))
        }
    }
}
