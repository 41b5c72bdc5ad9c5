/*
 * Draws a section header row. The view inflates its layout into itself when constructed.
 * updateHeader then sets the background, title text and alignment, and the see-all and "new"
 * indicators, and getTitle reads the title back. The see-all click looks up listener only when
 * tapped, so the listener can be assigned before or after updateHeader.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.evsanor.ledevoirandroid.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    interface HeaderListener {
        fun onSeeAllClick()
    }

    var listener: HeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    fun updateHeader(title: String, showSeeAll: Boolean = false, showNewText: Boolean = false, standout: Boolean = false) {
        // Starts transparent on every call, so a header updated with standout false loses an
        // earlier standout colour.
        var sectionColor = Color.TRANSPARENT

        if (standout) {
            sectionColor = ContextCompat.getColor(context, R.color.publications_section_standout)
        }

        findViewById<View>(R.id.header_container).setBackgroundColor(sectionColor)

        findViewById<TextView>(R.id.section_name).apply {
            text = title
            // END is chosen when the configuration's layout direction is RTL, START otherwise.
            val direction = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                Gravity.END
            } else {
                Gravity.START
            }
            gravity = direction
        }

        findViewById<View>(R.id.see_all).apply {
            visibility = if (showSeeAll) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Re-set on every update, even while the button is hidden. With a null listener a
            // click does nothing.
            setOnClickListener { listener?.onSeeAllClick() }
        }

        findViewById<View>(R.id.new_text_view).visibility = if (showNewText) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Returns null only if the TextView's text is null. Otherwise it returns the last title set,
     * or the layout's initial text.
     */
    fun getTitle(): String? = findViewById<TextView>(R.id.section_name).text?.toString()

    @LayoutRes
    fun getLayoutId(): Int = R.layout.publications_header

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
