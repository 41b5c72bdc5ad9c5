/*
 * Inflates the auto-translation pair layout into this ConstraintLayout. It exposes the pair's text
 * view and its delete icon, and callers set the text and attach a delete click handler.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.ledevoirandroid.R

class AutoTranslationPairSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAGS
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val pairTextView: AppCompatTextView

    val deleteImageView: AppCompatImageView

    init {
        // Passing true attaches the layout to this view, so the two lookups below find views
        // inside it.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_auto_translation_pair_settings, this, true)

        pairTextView = rootView.findViewById(R.id.pair_text_view)

        deleteImageView = rootView.findViewById(R.id.delete_image_view)
    }

    companion object {
        /**
         * Passed as defStyleAttr; 0 means no default style attribute is applied.
         */
        const val DEFAULT_FLAGS = 0
    }
}
