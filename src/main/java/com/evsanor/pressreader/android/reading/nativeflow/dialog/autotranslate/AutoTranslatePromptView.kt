/*
 * Wraps an inflated auto-translate prompt. Callers set the message through the exposed messageView
 * and later read isDisableChecked to learn whether the checkbox was ticked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evsanor.ledevoirandroid.R

class AutoTranslatePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    @JvmField val messageView: AppCompatTextView
    private val checkBox: AppCompatCheckBox

    /**
     * Reads the checkbox on each access, so it reflects the state at that moment.
     */
    val isDisableChecked: Boolean
        get() = checkBox.isChecked

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true)
        messageView = view.findViewById(R.id.message_text_view)
        checkBox = view.findViewById(R.id.check_box)
    }
}
