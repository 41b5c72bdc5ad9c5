/*
 * Builds a settings row that shows a label and a value, both inflated from settings_property_view,
 * plus a divider and a handle to the inflated content. The constructors that take XML attributes
 * call applyAttributes once the views are found. It reads two styleable sets and recycles each
 * one: baseAttrs fills the label from index 1 and hides the divider when index 0 is true, and
 * valueAttrs fills the value text from index 0.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import extensions.layoutInflater
import styleable.SettingsStyleable

class SettingsPropertyView : FrameLayout {

    /**
     * This is the first child that inflation added. The frame starts empty, so inflation puts its
     * content at index 0.
     */
    var propertyView: View
    var name: TextView
    var value: TextView
    var divider: View

    constructor(context: Context) : super(context, null) {
        context.layoutInflater().inflate(R.layout.settings_property_view, this)
        // This has to run right after inflate, before any other child is added, for index 0 to
        // point at the inflated content.
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.layoutInflater().inflate(R.layout.settings_property_view, this)
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        context.layoutInflater().inflate(R.layout.settings_property_view, this)
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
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

            // This is a separate styleable set, so value text can be given without any base
            // attributes. A missing entry leaves the value empty.
            context.obtainStyledAttributes(it, SettingsStyleable.valueAttrs, 0, 0).also { on ->
                value.text = on.getString(0)
            }.recycle()
        }
    }
}
