/*
 * Inflates order_hot_zone_logo into this layout and exposes its two text views publicly, so
 * callers set the "brought to you by" text and the sponsor name directly.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R

class OrderMiroVikLogo(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val broughtToYouByView: TextView
    val sponsorNameView: TextView

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.order_hot_zone_logo, this)

        // Both views must exist in the inflated layout, because the properties are non-null.
        broughtToYouByView = view.findViewById(R.id.brought_to_you_by)
        sponsorNameView = view.findViewById(R.id.sponsor_name)
    }
}
