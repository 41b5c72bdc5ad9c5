/*
 * Inflates a publication row into this RelativeLayout and exposes its title and description text
 * views for callers to fill.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R

class SearchSourcesViewHolder(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val txtTitle: TextView
    val txtDescription: TextView

    init {
        // With this view as root the inflated children are attached here, so both lookups search
        // this view's own subtree.
        val rootView = LayoutInflater.from(context).inflate(R.layout.search_publication, this)
        txtTitle = rootView.findViewById<View>(R.id.title) as TextView
        txtDescription = rootView.findViewById<View>(R.id.description) as TextView
    }
}
