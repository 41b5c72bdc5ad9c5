/*
 * Builds a settings row with a label, a SwitchCompat and a divider, all inflated from
 * settings_switch_view. Both constructors that take XML attributes run applyAttributes after the
 * views are found. It reads only baseAttrs: index 1 becomes the label, index 0 set to true hides
 * the divider, and the typed array is recycled before returning.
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

class SettingsSwitchView : FrameLayout {

    var name: TextView
    /**
     * The switch is exposed as a val so callers can read its state or attach listeners. Its layout
     * id is switch_view, not switch.
     */
    val switch: SwitchCompat
    var divider: View

    constructor(context: Context) : super(context, null) {
        context.layoutInflater().inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.layoutInflater().inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
        // This runs after the findViewById calls, since applyAttributes writes into name and
        // divider.
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        context.layoutInflater().inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, SettingsStyleable.baseAttrs, 0, 0).also { on ->
                name.text = on.getString(1)
                if (on.getBoolean(0, false))
                    // INVISIBLE rather than GONE keeps the divider's space, so the row height does
                    // not change.
                    divider.visibility = View.INVISIBLE
            }.recycle()
        }
    }
}
