package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A form field: a label (the layout's android:hint) over the text input, and an error line under
 * it that shows only while an error is set. The input sits in a frame of its own, so code that
 * holds the input finds this layout as its parent's parent.
 */
class LabeledEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {
        @JvmField
        val INIT_MARKER = 0
    }

    private val label = TextView(context)
    val textView = EditText(context)
    private val errorView = TextView(context)

    init {
        orientation = VERTICAL
        val hint = attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "hint")
        label.text = if (hint != null && hint.startsWith("@")) context.getString(hint.substring(1).toInt()) else hint
        addView(label)
        addView(FrameLayout(context).apply { addView(textView) })
        errorView.setTextColor(0xFFD32F2F.toInt())
        errorView.visibility = View.GONE
        addView(errorView)
    }

    /** Shows the message under the input; null or empty hides the error line. */
    fun setError(message: String?) {
        errorView.text = message
        errorView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
