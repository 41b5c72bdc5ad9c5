/*
 * Binds an issue card as an order thumbnail. The common fields and the download progress come from
 * the model, the control panel is hidden, and a click hands the view back to the model.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.download.NewspaperCardItem

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class OrderThumbnailView(context: Context, attrs: AttributeSet?) :
    ThumbnailView(context, attrs) {

    override fun bind(model: NewspaperCardItem) {
        bindCommon(model)
        findViewById<DownloadProgressView>(R.id.download_progress)
            .bind(model.createActionBinding())
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        // The listener is replaced on every bind, so it always targets the latest model.
        setOnClickListener { model.bindView(context, it, true) }
    }

    /** Binds the issue shown again, or shows the placeholder until one is bound. */
    fun refresh() {
        model?.let { bind(it) } ?: showPlaceholder()
    }
}
