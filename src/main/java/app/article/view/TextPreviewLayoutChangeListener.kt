/*
 * Re-fits an ArticleTextPreviewHolder after its description is laid out. It recomputes the
 * description's share of lines from the title's real line count and refreshes the ellipsized text.
 * When the holder asks for it, it also sets the image height to match the text block. The state
 * box remembers the last bounds, so repeated callbacks with the same bounds do nothing.
 */
package app.article.view

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed2.ArticleItem
import kotlin.jvm.internal.Ref

class TextPreviewLayoutChangeListener(
        private val state: Ref.ObjectRef<ArticleViewHolder.LayoutState>,
        private val holder: ArticleTextPreviewHolder,
        private val article: ArticleItem
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only react when the bounds actually changed.
        val newState = ArticleViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        if (newState == state.element) {
            return
        }
        state.element = newState
        // Uses the title's laid-out line count: a 3-line title leaves the description 1 line, and
        // 4 or more leaves 0.
        val maxLines = Math.max(0, 4 - holder.title.lineCount)
        holder.description!!.maxLines = maxLines

        holder.setEllipsizedText(holder.description, article.article)
        if (holder.resizesImageToText) {
            val linesCountCalculator = StaticLayout(
                    holder.title.text, holder.title.paint,
                    holder.textWidth, Layout.Alignment.ALIGN_NORMAL,
                    1f,1f, true)

            val lineCount = Math.min(holder.title.maxLines, linesCountCalculator.lineCount)

            val status = holder.status
            if (status != null) {
                val layoutLp = status.layoutParams as ViewGroup.MarginLayoutParams
                // The image height is the bottom of the last counted title line plus the status
                // view's height and bottom margin, for example 150 + 40 + 8 = 198 px.
                var imageHeight = linesCountCalculator.getLineBottom(lineCount - 1) + layoutLp.height + layoutLp.bottomMargin

                val description = holder.description
                val hasText = !(description == null || description.text == null || description.text.length <= 0)
                if (hasText) {
                    val descCalculator = StaticLayout(
                            description!!.text, description.paint,
                            holder.textWidth, Layout.Alignment.ALIGN_NORMAL,
                            1f, 1f, true)

                    // Adds the bottom of the last description line shown, bounded by the
                    // description's maxLines.
                    imageHeight += descCalculator.getLineBottom(Math.min(description.maxLines, description.lineCount) - 1)
                }

                holder.image?.layoutParams?.height = imageHeight
            }
        }

        // setLines fixes the title at exactly 4 lines, replacing the maximum set at bind; posting
        // it makes it run after this callback returns.
        holder.title.postDelayed(
                { holder.title.setLines(4) },
                1L
        )
    }
}
