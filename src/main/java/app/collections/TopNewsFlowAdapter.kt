/*
 * Builds the top-news home feed as a list of ArticleHeaderItem entries on top of ArticleAdapter.
 * In header mode the constructor adds a fixed block at the start and calls refresh: an optional
 * top banner ad, an optional newspaper section with its publications strip, an optional inline ad,
 * then the RSS entry. clearItems later trims everything after that block. Without the header, the
 * constructor instead lists each newspaper of hubData with its latest issues, and refresh and
 * clearItems do nothing. Binding runs the base bind and then adjusts the RSS section divider.
 * Recycling saves the publications strip's scroll state into its holder.
 */
package app.collections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.k_2
import app.collections2.ArticleAdapter
import app.ads.AdUnit
import app.ads.Placement
import app.ads.Position
import app.di3.PressReaderApp
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import app.settings2.AppConfig
import app.feed2.ArticleItem
import app.feed2.FeedItem
import app.feed2.ContentRefItem
import app.feed2.ListHeaderItem
import app.feed2.ReferenceItem
import app.feed2.TypedItem
import app.article.view.ArticleViewHolder3
import app.article.view.SectionHeaderViewHolder
import app.util.PublicationsHomeViewHolder
import app.publication.PublicationData
import app.reading.article.ImagePicker
import app.articles.ArticleHeaderItem
import articles.events.HomeFeedListener
import app.listitems.RssItem
import app.listitems.SeparatorItem
import app.home.feed.HomeFeedAdapter
import homefeed.FeedProvider
import app.talverex.ReadingSource
import utils.StringUtils

class TopNewsFlowAdapter(
    val compact: Boolean,
    provider: FeedProvider,
    imagePicker: ImagePicker?,
    flowListener: HomeFeedListener,
    val withHeader:Boolean,
    runnable: Runnable?
) : ArticleAdapter(
    provider,
    k_2.createFeedAdapter(compact),
    flowListener,
    null,
    imagePicker,
    ReadingSource.TopNews,
    false,
    runnable,
    null,
    SeparatorItem()
) {

    /**
     * Used by both paths: header mode wraps this object in the publications ReferenceItem, and
     * addNewspaperItems reads its newspapers and latestIssues.
     */
    val hubData = PublicationData()

    /**
     * Number of ads counted for the home top position plus one, so two such ads give 3.
     */
    val topSlotCount: Int
    val contentEndPosition: Int
    @JvmField val lastKeptIndex: Int

    /**
     * Read only once, in the constructor, to build the RSS entry; because it is declared before
     * the init block, it is still false at that point.
     */
    var isExpanded: Boolean = false

    var shouldUseATV: Boolean = false

    /**
     * The listener installed in the constructor reads this when a click happens, so it can be
     * assigned after construction; while it is null, block clicks are dropped.
     */
    var clickListener: ViewClickListener? = null

    init {
        val isPublicationsEnabled = PressReaderApp.getInstance().appConfiguration.oemBuildParams.homeLayoutMode ==
                AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS

        topSlotCount = PressReaderApp.getInstance().adRepository
            .countAds(Placement.HOME to Position.TOP) + 1

        // Both positions below start from this ad count and add two slots when publications are
        // shown: the section header and the strip. Example: with publications on and a count of 2,
        // contentEndPosition is 5 and lastKeptIndex is 4. If one top and one inline ad each add an
        // entry, the block is top ad, section header, strip, inline ad, RSS at indices 0 to 4, so
        // index 4 is the RSS entry.
        val modernAdCount = PressReaderApp.getInstance().adRepository
            .countAds(Placement.HOME to Position.TOP, Placement.HOME to Position.INLINE)
        contentEndPosition = (if (isPublicationsEnabled) 2 else 0) + 1 + modernAdCount
        lastKeptIndex = modernAdCount + if (isPublicationsEnabled) 2 else 0

        (viewHolderFactory as HomeFeedAdapter).listener =
            object : HomeFeedAdapter.OnViewClickListener {
                override fun onViewClicked(view: View) {
                    clickListener?.onBlockClick(view)
                }

            }

        // The entries are added in the same order that lastKeptIndex counts, so clearItems keeps
        // exactly this block.
        if (withHeader) {
            (PressReaderApp.getInstance().adRepository.getAd(Placement.HOME, Position.TOP) as AdUnit.BannerAd?)
                ?.let { entries.add(ArticleHeaderItem(ContentRefItem(it))) }
            if (isPublicationsEnabled) {
                entries.add(ArticleHeaderItem(TypedItem(TypedItem.EntryType.NEWSPAPER)))
                entries.add(ArticleHeaderItem(ReferenceItem(hubData)))
            }
            (PressReaderApp.getInstance().adRepository.getAd(Placement.HOME, Position.INLINE) as AdUnit.InlineAd?)
                ?.let { entries.add(ArticleHeaderItem(ContentRefItem(it))) }
            entries.add(ArticleHeaderItem(RssItem(isExpanded)))

            selectedIndex = -1
            refresh()
        } else {
            addNewspaperItems()
        }
    }

    override fun clearItems() {
        if (!withHeader) {
            return
        }

        // Deleting from the end downward keeps earlier indices from shifting mid-loop. When the
        // list has no more than lastKeptIndex + 1 entries, nothing is removed. Example: 8 entries
        // with lastKeptIndex 4 remove indices 7, 6 and 5.
        val from = entries.size - 1
        val to = lastKeptIndex + 1
        if (to <= from) {
            for (i in from downTo to) {
                entries.removeAt(i)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // The strip's scroll state is saved before the holder is reused;
        // PublicationsHomeViewHolder.bind restores it only if the same reference is bound again.
        if (holder is PublicationsHomeViewHolder) {
            (holder.itemView as PublicationsHomeView).unsubscribe()
            holder.recyclerState = (holder.itemView as PublicationsHomeView).recyclerState
        }
    }

    override fun onBindViewHolder(holder: ArticleViewHolder3<FeedItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so the divider state set here is the final one for this
        // position.
        updateArticleHolder(position, holder)
    }

    override fun setSpans(result: List<ArticleHeaderItem>): List<ArticleHeaderItem> {
        // Compact mode sets every span to 1 in place and returns the same list, bypassing the base
        // span logic.
        if (compact) {
            for (item in result) {
                item.spanSize = 1
            }
            return result
        }
        return super.setSpans(result)
    }

    fun addNewspaperItems() {
        val hubData = hubData
        for (newspaper in hubData.newspapers) {
            val id = newspaper.newspaper.cid
            // A newspaper with no entry in latestIssues gets no rows at all.
            val issues = hubData.latestIssues[id] ?: continue

            val headerItem = ListHeaderItem(
                TypedItem.EntryType.NEWSPAPER,
                newspaper.newspaper.title ?: "",
                id,
                newspaper.newspaper.latestIssueDate
            )
            entries.add(ArticleHeaderItem(headerItem))

            // Each newspaper gets its own PublicationData with a fresh id and only its own issues,
            // while sharing the hub thumbnail.
            val reference = PublicationData(hubData.thumbnailUrl, StringUtils.newId(), emptyList(), issues)
            entries.add(ArticleHeaderItem(ReferenceItem(reference)))

            // The inline ad is requested again for every newspaper, so an ad can follow each
            // newspaper's strip.
            val ad = PressReaderApp.getInstance().adRepository.getAd(Placement.HOME, Position.INLINE) as AdUnit.InlineAd?
            if (ad != null) {
                entries.add(ArticleHeaderItem(ContentRefItem(ad)))
            }
        }
    }

    fun updateArticleHolder(position: Int, holder: ArticleViewHolder3<*>) {
        val feedItem = entries[position]?.item
        // Only RSS section headers in non-compact mode are changed; every other holder keeps what
        // the base bind gave it.
        val isRssSection = !compact && feedItem is TypedItem && feedItem.type == TypedItem.EntryType.RSS
        if (holder is SectionHeaderViewHolder && isRssSection) {
            val nextPosition = position + 1
            // The last entry has no next item, so its divider stays hidden.
            val nextItem =
                if (nextPosition < entries.size) entries[nextPosition]?.item else null
            // The divider is shown only when the next item is an article without a thumbnail
            val showDivider =
                nextItem is ArticleItem && nextItem.article.coverImage == null
            holder.setBottomDividerVisible(showDivider)
        }
    }

    override fun refresh() {
        // In this mode refresh leaves the entries built by addNewspaperItems unchanged.
        if (!withHeader) {
            return
        }
        super.refresh()
    }


    interface ViewClickListener {
        fun onBlockClick(blockView: View)
    }
}
