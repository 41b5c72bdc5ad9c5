package com.evsanor.pressreader.android.reading.nativeflow.views.toc.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of the table-of-contents popup's list; the loaded sections are set on it.
 */
abstract class TocPopupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var sections: List<Any?> = emptyList()
}
