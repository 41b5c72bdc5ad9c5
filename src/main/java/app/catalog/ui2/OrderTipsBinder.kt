/*
 * Shows two tooltips as a timed dialog over the order screen. One tip is about favorites and the
 * other points at the ixnotor switch. collectItems asks the user settings which tip keys are still
 * unshown. renderItems then turns that list into each tip's visibility, text and position. The
 * ixnotor tip is measured and placed from the switch's on-screen rect, which the host supplies.
 */
package app.catalog.ui2

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.display.AppUtils
import app.overlay.TimedDialog
import app.reader.views.WindowUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.tooltips.ToolTipView

class OrderTipsBinder(
    activity: Activity,
    val host: OrderTipsHost,
    contentView: View
) : TimedDialog(activity, contentView) {


    override fun collectItems(unshownTips: MutableList<String>) {
        // Only the ixnotor key is passed to collect, so the favorites key reaches unshownTips
        // only if collectUnshownTips adds it.
        host.userSettings.collectUnshownTips(unshownTips, arrayOf("order_ixnotor_invisibility"))
    }

    override fun renderItems(contentView: View, unshownTips: MutableList<String>) {
        // The favorites tip sits just under the action bar, pulled up by 5 density units. For
        // example, a 168 px bar height at density 3 gives 168 - 15 = 153 px of top margin.
        val topMargin = host.resources.getDimensionPixelOffset(com.appboy.ui.R.dimen.abc_action_bar_default_height_material) - 5 * AppUtils.density

        // Tip Favorites
        val tipFavorites = contentView.findViewById<ToolTipView>(R.id.tipsFavorites)
        tipFavorites.textView.setText(R.string.tips_order_favorites_appear_first)
        // The key alone is not enough: the tip stays hidden unless the view model also reports at
        // least one favorite.
        val isTipAvailable = unshownTips.contains("order_favorites_invisibility") && host.viewModel.hasFavorites()
        tipFavorites.visibility = if (isTipAvailable) View.VISIBLE else View.GONE
        tipFavorites.setArrowVisibility(false, true, false, false)
        (tipFavorites.bubbleView.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.RIGHT

        (tipFavorites.layoutParams as RelativeLayout.LayoutParams).topMargin = topMargin.toInt()

        // Tip Ixnotor
        val tipIxnotor = contentView.findViewById<ToolTipView>(R.id.tipsIxnotor)
        tipIxnotor.textView.setText(R.string.tips_order_ixnotor_download_when_available)
        tipIxnotor.visibility =
            if (unshownTips.contains("order_ixnotor_invisibility")) View.VISIBLE else View.GONE

        val anchorRect = Rect()
        val parentBounds = Rect()
        // With no ixnotor switch both rects stay empty (0,0,0,0), and the tip is positioned
        // against empty bounds.
        host.ixnoTorSwitch?.let {
            WindowUtils.computeRect(it, anchorRect, parentBounds)
        }

        if (!AppUtils.isLargeScreen()) {
            // On smaller screens the text is capped at 90% of the switch's width, so a 400 px
            // anchor gives 360 px, over at most three lines. With no switch the anchor is empty,
            // so the width becomes 0.
            tipIxnotor.textView.width = (anchorRect.width() * 0.9f).toInt()
            tipIxnotor.textView.maxLines = 3
        }


        // The tip is placed against the anchor and parent rects computed above, with Right and
        // BottomEnd given as its allowed arrow positions.
        tipIxnotor.showAt(ArrayList(), anchorRect, parentBounds, arrayOf(ToolTipView.ArrowPosition.Right, ToolTipView.ArrowPosition.BottomEnd))
    }

}
