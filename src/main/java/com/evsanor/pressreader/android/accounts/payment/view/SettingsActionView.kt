/*
 * Builds a settings row by inflating settings_action_view into this frame and keeping its name
 * text and divider. The two constructors that take XML attributes then call applyAttributes; the
 * code-only constructor skips it, so its label stays as the layout defines it. applyAttributes
 * reads two styleable sets in turn, each recycled right after use. Index 1 of baseAttrs becomes
 * the label and index 0 hides the divider. Index 0 of centerAttrs centres the label horizontally.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import extensions.layoutInflater
import styleable.SettingsStyleable

class SettingsActionView : FrameLayout {

    var name: TextView
    var divider: View

    constructor(context: Context) : super(context, null) {
        context.layoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.layoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        context.layoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, SettingsStyleable.baseAttrs, 0, 0).also { on ->
                name.text = on.getString(1)
                // INVISIBLE hides the divider but keeps its space, so rows keep the same height
                // whether or not they show a divider.
                if (on.getBoolean(0, false))
                    divider.visibility = View.INVISIBLE
            }.recycle()

            // Runs only when attrs is non-null, like the first block, so views built from code
            // never get centred here.
            context.obtainStyledAttributes(it, SettingsStyleable.centerAttrs, 0, 0).also { on ->
                if (on.getBoolean(0, false))
                    name.gravity = Gravity.CENTER_HORIZONTAL
            }.recycle()
        }
    }
}
