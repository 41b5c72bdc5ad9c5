/*
 * Builds a settings row holding a label, a description, a SwitchCompat and a divider, all inflated
 * from settings_checkbox_view. The constructors that take XML attributes call applyAttributes
 * after the views are found. The code-only constructor does not, so callers set the texts
 * themselves. Only baseAttrs is read: index 1 becomes the label and index 0 hides the divider. The
 * description is never filled from attributes.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.ledevoirandroid.R
import extensions.layoutInflater
import styleable.SettingsStyleable

class SettingsCheckBoxView : FrameLayout {

    var name: TextView
    var description: TextView
    /**
     * This is a val, so callers can read the toggle state or attach listeners but cannot swap the
     * widget.
     */
    val checkBox: SwitchCompat
    var divider: View

    constructor(context: Context) : super(context, null) {
        context.layoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.layoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
        // This call has to come after the findViewById calls, since applyAttributes writes into
        // name and divider.
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        context.layoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, SettingsStyleable.baseAttrs, 0, 0).also { on ->
                name.text = on.getString(1)
                if (on.getBoolean(0, false))
                    divider.visibility = View.INVISIBLE
            }.recycle()
        }
    }
}
