/*
 * Grid thumbnail for library items. On large screens the constructor aligns the root view left,
 * and it sizes the date text from a dimension resource. bind adds a long-click listener, an
 * edit-mode selection frame and re-rendering whenever the selection changes. unbind clears those
 * subscriptions.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import app.display.AppUtils
import app.download.LibraryItemPresenter
import app.download.NewspaperCardItem
import app.library3.ActionConsumer
import app.library4.MyLibraryThumbnailLongClickListener
import io.reactivex.disposables.CompositeDisposable

class MyLibraryThumbnailView : ThumbnailView {

    private val subscriptions = CompositeDisposable()

    var usingSelectionFrame: Boolean = false
        set(value) {
            // Edit mode adds 2dp padding around the thumbnail frame, and leaving it removes the
            // padding; at density 2 that is 4px.
            field = value
            val margin = (AppUtils.density * if (value) 2 else 0).toInt()
            findViewById<View>(R.id.thumbnail_frame).setPadding(margin, margin, margin, margin)
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (AppUtils.isLargeScreen())
            findViewById<LinearLayout>(R.id.root_view).gravity = Gravity.LEFT
        // The size is set in pixels because getDimensionPixelSize has already converted it; a
        // scaled unit would scale it a second time.
        findViewById<TextView>(R.id.date).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
        )
    }

    override fun bind(model: NewspaperCardItem) {
        super.bind(model)
        (model as LibraryItemPresenter).let {
            setOnLongClickListener(MyLibraryThumbnailLongClickListener(it))
            subscriptions.add(it.editModeSubject.subscribe {
                usingSelectionFrame = it
            })
            subscriptions.add(it.selectedItemsSubject.subscribe {
                // Each selection emission re-runs the base binding with the same model; calling
                // super skips this override, so no further subscriptions pile up.
                super.bind(model)
            })
        }
    }

    override fun unbind() {
        super.unbind()
        // Clearing here ends the edit-mode and selection subscriptions, so a recycled view stops
        // reacting to its previous item.
        subscriptions.clear()
    }

    // Frame background or tint for the selection, as ActionConsumer's kind 11 draws it
    fun updateSelectionState(isSelected: Boolean) {
        ActionConsumer(this, 11).accept(isSelected)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
