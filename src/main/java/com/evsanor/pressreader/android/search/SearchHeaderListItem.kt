/*
 * Inflates a header layout into this LinearLayout and exposes its title view. The item is disabled
 * and not clickable, so taps on it do nothing.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R

/**
 * Non-interactive list item
 * indicating a header/title
 */
class SearchHeaderListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Because this view is passed as root, inflate attaches the layout and returns this view, and
     * the title is looked up inside it.
     */
    val txtTitle: TextView = LayoutInflater.from(context)
        .inflate(R.layout.search_header, this)
        .findViewById<View>(R.id.title) as TextView

    init {
        isEnabled = false
        isClickable = false
    }
}
