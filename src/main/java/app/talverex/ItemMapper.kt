/*
 * Adapts one RxJava Consumer class to many call sites: the constructor stores a target object and
 * an integer type, and accept casts both the target and the emitted value to the kinds that type
 * expects before acting on them. Types 0 to 10 each cover one case, such as posting a text-scale
 * change, storing an added service, showing an error, filling a dialog or popup adapter, updating
 * gift text, pushing library state or updating a profile button, and any other type dismisses a
 * ProgressPresenter's progress. A target or value of the wrong class fails with ClassCastException
 * only when accept runs, and a null value fails on !! in the cases that use it.
 */
package app.talverex

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.article.view.GiftViewHolder
import app.article.view.NewspaperViewHolder
import app.catalog.Newspaper
import app.connection.Maybe
import app.di3.PressReaderApp
import app.download.LibraryItemPresenter
import app.download.ThumbnailStateTracker
import app.event.ItemOpenedEvent
import app.event.LibraryItemState
import app.event.ServicePair
import app.progress.ProgressPresenter
import app.reading.article.TextStyler
import app.reading.dialogs.EditCollectionDialog
import app.viewmodel.PublicationsViewModel
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.view.TocPopup
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.view.TocPopupAdapter
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import errors.ErrorDialogBuilder
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Consumer that runs one of several handlers on [target], chosen by [type].
 */
class ItemMapper(target: Any, type: Int) : Consumer<Any?> {
    val target: Any
    val type: Int

    init {
        this.target = target
        this.type = type
    }

    override fun accept(t: Any?) {
        when (type) {
            // postValue can be called from any thread; case 1 below uses setValue, which must run
            // on the main thread.
            0 -> (target as MutableLiveData<TextStyler.TextScaleChanged?>).postValue(t as TextStyler.TextScaleChanged?)
            1 -> run {
                val model = target as PublicationsViewModel
                val result = t as ServicePair?
                model.services.setValue(result!!.addedService)
            }

            2 -> run {
                // Hides the progress message, then shows the error's localized message in a long
                // toast.
                val view = target as CommentsThreadView
                val error = t as Throwable?
                view.progressMessage.setVisibility(View.GONE)
                Toast.makeText(
                    view.context,
                    error!!.localizedMessage,
                    Toast.LENGTH_LONG
                )
                    .show()
            }

            3 -> run {
                // Replaces the adapter's collections, notifies it of the change and then switches
                // the dialog to its content.
                val dialog = target as EditCollectionDialog
                val result = t as List<*>?
                @Suppress("UNCHECKED_CAST")
                dialog.adapter!!.setCollections(result as List<com.evsanor.pressreader.android.reading.nativeflow.model.Collection>)
                dialog.adapter!!.notifyDataSetChanged()
                dialog.showContent()
            }

            4 -> run {
                val holder = target as NewspaperViewHolder
                val error = t as Throwable?
                Timber.Forest.tag(holder.className)
                Timber.Forest.e(error!!)
            }

            5 -> run {
                val holder = target as GiftViewHolder
                // An empty Maybe leaves the gift unchanged; otherwise the same message is stored
                // in offerText and shown in the text view.
                val result = t as Maybe<*>
                val newspaper = result.value as Newspaper?
                if (newspaper != null) {
                    val message =
                        PressReaderApp.getInstance().applicationContext.getString(
                            R.string.gift_congratulation, newspaper.title
                        )
                    holder.gift.offerText = message
                    holder.text.setText(message)
                }
            }

            6 -> run {
                val popup = target as TocPopup
                // The adapter is found through the recycler view with id R.id.recycler in the
                // popup's content view, and its sections are replaced in full.
                val result = t as List<*>?
                val adapter: TocPopupAdapter =
                    popup.contentView.findViewById<RecyclerView>(R.id.recycler)
                        .getAdapter() as TocPopupAdapter
                adapter.sections = result as List<Nothing>
                adapter.notifyDataSetChanged()
            }

            7 -> run {
                val context = target as Context
                val error = t as Throwable
                ErrorDialogBuilder.show(context, ErrorDialogBuilder.ErrorType.Failure(error))
            }

            8 -> run {
                // Pushes the current state of the event's item onto stateFlow, read from the
                // tracker itself rather than from the event.
                val tracker = target as ThumbnailStateTracker
                val event = t as LibraryItemState?
                tracker.stateFlow.onNext(tracker.stateOf(event!!.item))
            }

            9 -> run {
                // currentItem is set before the type is emitted, so subscribers to
                // selectedItemsSubject already see the new item.
                val presenter = target as LibraryItemPresenter
                val event = t as ItemOpenedEvent?
                presenter.currentItem = event!!.item
                presenter.selectedItemsSubject.onNext(event.type)
            }

            10 -> run {
                val button = target as NavigationBarButtonProfile
                val service = t as Service?
                button.updateProfile(service)
            }

            else -> run {
                // Every type not listed above, including negative ones, lands here and dismisses
                // the progress.
                val presenter = target as ProgressPresenter<*>
                val error = t as Throwable?
                presenter.dismissProgress()
            }
        }
    }
}
