/*
 * Shows one publication as a full-width row: it reuses the thumbnail base view with its own layout
 * and fills title, date, smart-layout icon and download progress from a NewspaperCardItem. Every
 * bind resets the views, binds the thumbnail and ribbon, then writes each field. It also sets the
 * visibility of the date, icon and progress on every path, so the result does not depend on an
 * earlier bind.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.document.DocumentItem
import app.download.NewspaperCardItem
import com.appboy.ui.widget.a_2
import com.appboy.ui.widget.b_2
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

open class PublicationListItemView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    @get:LayoutRes
    override val layoutId get() = R.layout.publication_list_item_view

    /**
     * Final, so subclasses keep this sizing. The base size detection runs first, then the view's
     * params are replaced: width matches the parent and height wraps the content.
     */
    final override fun detectThumbnailSizeExplicit() {
        super.detectThumbnailSizeExplicit()

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(model: NewspaperCardItem) {
        // Runs before any other step so that the writes below land on the reset state.
        resetViews()

        bindThumbnail(model)
        updateRibbon(model)

        findViewById<TextView>(R.id.title).text = model.title

        // A DocumentItem gets no date row. Any other newspaper shows the date from
        // formatIssueDate. Both branches set visibility, so a row that was hidden for a document
        // becomes visible again.
        if (model.newspaper is DocumentItem) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text = model.formatIssueDate(context)
        }

        findViewById<View>(R.id.smart_layout_icon).visibility = if (model.isSmartEnabled) View.VISIBLE else View.GONE

        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            visibility = View.VISIBLE
            bind(model.createActionBinding())
        }

        // The root and the title/date texts get listeners of different types and codes (10 and
        // 13), both built from the same model and view.
        setOnClickListener(a_2(model, this, 10))

        // One listener instance is shared by title and date.
        val clickListener = b_2(model, this, 13)
        findViewById<TextView>(R.id.title).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.date).setOnClickListener(clickListener)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
