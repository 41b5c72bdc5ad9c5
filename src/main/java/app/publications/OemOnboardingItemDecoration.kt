/*
 * Gives every grid item the bottom spacing from BottomSpacingDecoration, except an item directly
 * followed by a big header, so no extra gap is added above a big section.
 */
package app.publications

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.BottomSpacingDecoration
import app.onboarding.ui.OnboardingAdapter
import publicationsui.PublicationItem

class OemOnboardingItemDecoration(bottomSpacing: Int) : BottomSpacingDecoration(bottomSpacing) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The grid's adapter must be an OnboardingAdapter, or this cast throws.
        val adapter = parent.adapter as OnboardingAdapter
        val next = position + 1
        // The last item has no next item, so it always gets the spacing.
        val nextItem = if (next in 0 until adapter.itemCount) adapter.getItem(next) else null

        val isNextBigSection = (nextItem is PublicationItem.HeaderItem && nextItem.size == PublicationItem.HeaderSize.Big)
        if (!isNextBigSection) {
            // no spacing for the item right before a big section
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
