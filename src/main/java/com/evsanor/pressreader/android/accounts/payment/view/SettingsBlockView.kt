/*
 * Acts as a vertical container for settings rows and draws the settings_block_bg drawable behind
 * them. Each constructor sets the orientation after super has already applied the XML attributes,
 * so an android:orientation value in the layout is always replaced with VERTICAL.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.evsanor.ledevoirandroid.R

class SettingsBlockView : LinearLayout {
    constructor(context: Context) : super(context, null) {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.settings_block_bg)

    }
}
