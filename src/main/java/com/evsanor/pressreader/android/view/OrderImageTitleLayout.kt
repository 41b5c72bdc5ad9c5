/*
 * Inflates order_title_layout into this layout and passes title text to the OrderImageTitle child
 * it contains.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.evsanor.ledevoirandroid.R

class OrderImageTitleLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val thumbnailTitle: OrderImageTitle

    init {
        val inflater = LayoutInflater.from(context)
        // With this as the root, the inflated layout is attached here, and the returned view is
        // this layout itself.
        val view = inflater.inflate(R.layout.order_title_layout, this)
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle)
    }

    fun setData(title: String?) {
        thumbnailTitle.setTitle(title)
    }
}
