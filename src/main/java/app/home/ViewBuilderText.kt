package app.home

import android.graphics.Typeface
import android.widget.LinearLayout
import app.display.AppUtils
import app.reader.views.ViewBuilder

/** A centred text of the builder's colour, set [topDp] pixels below the view above it, as addText's defaults lay it out. */
fun ViewBuilder.addText(textId: Int, topDp: Int, textSizeSp: Float): ViewBuilder {
    val sideMargin = (8 * AppUtils.density).toInt()
    val view = createTextView(
        textId, textSizeSp, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), textColor, 1,
        topDp, 0, sideMargin, sideMargin, 0,
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0
    )
    container.addView(view)
    return this
}
