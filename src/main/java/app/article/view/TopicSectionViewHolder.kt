/*
 * Binds a topic title row in the article feed. The title always comes from the TitleItem, while
 * the subtitle, a tinted icon or a colored stripe are handled only when the item is a
 * SectionTitleItem carrying a section. bind reads the section's name, subtitle and type and
 * toggles the subtitle view, shifting the title's top margin to match. It then asks the
 * ColorIconResolver companion for an icon by section type and a tint by section name. When no icon
 * resolves, the stripe takes the default green and the icon is hidden.
 */
package app.article.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import app.talverex.ReadingSource
import app.display.AppUtils
import app.feed2.FeedItem
import app.feed2.SectionTitleItem
import app.feed2.TitleItem
import app.reading.article.ImagePicker
import articles.events.HomeFeedListener
import callbacks.ArticleCallbacks
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

class TopicSectionViewHolder(view: View) : ArticleViewHolder3<FeedItem>(view) {
    @JvmField val titleView: TextView    = view.findViewById(R.id.title)
    @JvmField val subTitleView: TextView = view.findViewById(R.id.sub_title)
    @JvmField val iconView: ImageView    = view.findViewById(R.id.title_icon)
    @JvmField val stripeView: View       = view.findViewById(R.id.title_stripe)

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: HomeFeedListener,
        callbacks: ArticleCallbacks,
        imagePicker: ImagePicker,
        mode: ReadingSource
    ) {
        // The cast throws ClassCastException for feed items that are not TitleItems.
        val titleItem = item as TitleItem

        titleView.setText(titleItem.title)

        val isHaveSubtitle = titleItem is SectionTitleItem
        // For plain TitleItems these defaults stay as they are, so the null subtitle hides the
        // subtitle view.
        var sectionName: String? = null
        var subTitle: String? = null
        var sectionType = -1
        if (isHaveSubtitle) {
            val section = (titleItem as SectionTitleItem).section
            sectionName = section.sectionName
            subTitle = section.subtitle
            sectionType = section.type
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle.
        val hasSubtitle = !TextUtils.isEmpty(subTitle)
        subTitleView.setVisibility(if (hasSubtitle) View.VISIBLE else View.GONE)
        subTitleView.text = subTitle

        val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // Example: with a density of 2.0 and no subtitle the top margin is 8 px; with a subtitle
        // it is 0.
        params.topMargin = ((if (hasSubtitle) 0 else 4) * AppUtils.density).toInt()

        // Only section items change the icon and stripe; plain title items leave them as they are.
        if (isHaveSubtitle) {
            var icon = ColorIconResolver.iconForSection(sectionType, sectionName)
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE)
                iconView.setImageResource(icon)

                // The drawable read back here is the one just set from the icon resource, so the
                // tint applies to this section's icon.
                val drawable = iconView.drawable
                val color = ColorIconResolver.colorForSection(sectionName, itemView.context)
                DrawableCompat.setTint(drawable, color)
            } else {
                // This is the same green that colorForSection uses as its fallback.
                val color = itemView.resources.getColor(R.color.pressreader_main_green)
                stripeView.setBackgroundColor(color)
                iconView.setVisibility(View.GONE)
            }
        }
    }

    override fun unbind() { }

    /**
     * Stateless lookups keyed on the raw section type and on the exact, case-sensitive section
     * name.
     */
    companion object ColorIconResolver {
        // Section type 6 picks its icon by section name; the other known types have a fixed icon.
        @DrawableRes
        fun iconForSection(sectionType: Int, sectionName: String?) : Int? {
            @DrawableRes var iconRes: Int? = null
            // Types 7, 0 and 4 ignore the name, and any unlisted type returns null. Example: type
            // 6 with "Tech" gives ic_technology_filled, while type 6 with "tech" or a null name
            // gives null.
            when (sectionType) {
                7 -> iconRes = R.drawable.ic_topic_filled
                0 -> iconRes = R.drawable.ic_top_filled
                4 -> iconRes = R.drawable.ic_readerchoice_filled
                6 -> if (sectionName != null) {
                    when (sectionName) {
                        "Recommended"   -> iconRes = R.drawable.ic_readerchoice_filled
                        "Arts"          -> iconRes = R.drawable.ic_art_filled
                        "Entertainment" -> iconRes = R.drawable.ic_entertainment
                        "Sports"        -> iconRes = R.drawable.ic_sports
                        "Tech", "Technology"  -> iconRes = R.drawable.ic_technology_filled
                        "Science"       -> iconRes = R.drawable.ic_science
                        "International" -> iconRes = R.drawable.ic_international
                        "Business"      -> iconRes = R.drawable.ic_business
                        "Health"        -> iconRes = R.drawable.ic_health_filled
                        "Politics"      -> iconRes = R.drawable.ic_politics_filled
                        "Editorial"     -> iconRes = R.drawable.ic_editorial
                        else -> {}
                    }
                }
            }
            return iconRes
        }

        @ColorInt
        fun colorForSection(sectionName: String?, context: Context): Int {
            // -1 marks that no name matched and triggers the resource fallback below.
            var colorId = -1
            if (sectionName != null) {
                // The literals are fixed color ints returned without reading resources. "Arts",
                // "Health" and "Politics" have icons but no entry here, so their icons are tinted
                // with the green fallback.
                when (sectionName) {
                    "Sports"        -> colorId = -11611268
                    "International" -> colorId = -3407872
                    "Business"      -> colorId = -15968098
                    "Tech", "Technology"  -> colorId = -14242336
                    "Entertainment" -> colorId = -9677098
                    "Editorial"     -> colorId = -1141993
                    else -> {}
                }
            }
            if (colorId == -1) {
                colorId = context.getResources().getColor(R.color.pressreader_main_green)
            }
            // A name that matches nothing, or a null name, always returns pressreader_main_green.
            return colorId
        }
    }
}
