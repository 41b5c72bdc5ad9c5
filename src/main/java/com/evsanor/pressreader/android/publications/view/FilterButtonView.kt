/*
 * Builds a filter button from XML attributes. The main constructor reads a title and an optional
 * icon from the FilterButtonView styleable, inflates the button layout into itself, fills in the
 * text and image, and sets the root's height to 48 density-scaled units.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.display.AppUtils
import app.filter.FilterAdapter
import com.evsanor.ledevoirandroid.R

class FilterButtonView : FrameLayout {

    /**
     * It delegates to the three-argument constructor with -1 as the style attribute, then reads
     * the attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0)
        var iconRes: Int? = null
        // The finally block recycles the typed array even if a read throws.
        val text = try {
            val title = if (typedArray.hasValue(1)) {
                typedArray.getString(1)
            } else null
            if (typedArray.hasValue(0)) {
                // -1 marks a missing resource; the check below skips setting the image in that
                // case, as it does when the attribute is absent.
                iconRes = typedArray.getResourceId(0, -1)
            }
            title
        } finally {
            typedArray.recycle()
        }

        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.filter_button, this)
        contentView.findViewById<TextView>(com.appboy.R.id.title).text = text
        if (iconRes != null && iconRes != -1) {
            contentView.findViewById<ImageView>(com.appboy.ui.R.id.image).setImageResource(iconRes)
        }

        val layoutParams = contentView.findViewById<View>(R.id.filter_button_root)
            .layoutParams

        val offset = FilterAdapter.padding
        // The height is 48 times the density, truncated; at density 2.0 this gives 96 px. The set
        // layout params object is changed in place.
        layoutParams.height = (48 * AppUtils.density).toInt()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int)
            : super(context, attrs, defStyleAttrs)
}
