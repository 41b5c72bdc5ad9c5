/*
 * Inflates the featured-publications header layout into itself as soon as it is created, and holds
 * a listener slot for clicks on the header.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.ledevoirandroid.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        // Passing this as the root attaches the inflated children directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    var listener: FeaturedPublicationsHeaderListener? = null

    interface FeaturedPublicationsHeaderListener {
        fun onHeaderClicked()
    }
}
