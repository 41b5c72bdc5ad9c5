/*
 * A DrawerLayout that always measures with EXACTLY modes, keeping the incoming sizes whatever
 * modes the parent passed.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class PRDrawerLayout : DrawerLayout {
    /**
     * Passes null attributes, so no XML attributes apply.
     */
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only the mode is changed, not the size: AT_MOST 1080 becomes EXACTLY 1080, and an
     * UNSPECIFIED spec becomes EXACTLY with its own size, which may be 0.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY))
    }
}
