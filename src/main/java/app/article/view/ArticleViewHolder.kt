/*
 * Binds one article feed item into a reusable list row. bind stores the service and calls
 * bindArticle, which fills the title, status line, tags, preview text, cover image and downloaded
 * marker. bind then fills the social info area from the item's publication data, its first active
 * attachment or its section, and ends by running the onBind hook. Most views are looked up once as
 * nullable fields, because row layouts may omit them, and each step checks for null before using
 * one. The socialInfoBody tag keeps the last bound data, so a rebind with equal data leaves the
 * rendered children in place, while showsTopImage, showsDivider and isExpandable let subclasses
 * change which parts appear.
 */
package app.article.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.di3.PressReaderApp
import callbacks.ArticleCallbacks
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.view.AvatarView
import app.collections2.CommentThreadAdapter
import app.display.AppUtils
import articles.events.HomeFeedListener
import app.feed2.ArticleItem
import app.imageloading.ImageLoaderModule
import imagetransform.AddVideoLogoTransformation
import imagetransform.TopCropInsideTransformation
import logging.Logger
import app.issue2.Article
import app.issue2.ArticleImage
import model.ArticleVideo
import app.navigation.NavigationBarController
import app.reading.article.ImagePicker
import app.reading.article.TextStyler
import app.discussion.PostInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.talverex.ReadingSource
import app.settings2.AppConfig
import app.discussion.Comment
import app.article.events.SingleClickListener
import app.connection.Holder
import app.dialog.ClickHandler
import java.util.Locale

/**
 * Open, so row variants such as ArticleShortTextViewHolder can override the layout hooks;
 * ArticleItem is the type argument given to ArticleViewHolder3.
 */
open class ArticleViewHolder(itemView: View) : ArticleViewHolder3<ArticleItem>(itemView) {

    /**
     * Read from the application singleton when the holder is built; bindArticle checks its
     * commentsEnabled flag and showSimilarArticle setting on every bind.
     */
    @JvmField
    val appConfiguration: AppConfig = PressReaderApp.getInstance().appConfiguration

    @JvmField
    val divider: View? = itemView.findViewById(R.id.divider)
    @JvmField
    val title: TextView = itemView.findViewById(R.id.title)
    @JvmField
    val description: TextView? = itemView.findViewById(R.id.description)
    @JvmField
    val downloadedIcon: ImageView? = itemView.findViewById(R.id.downloadedIcon)
    @JvmField
    val image: ImageView? = itemView.findViewById(R.id.image)
    /**
     * Falls back to the image view itself when the layout has no image_container, so hiding the
     * container then hides the image.
     */
    @JvmField
    val imageContainer: View? = itemView.findViewById(R.id.image_container) ?: image
    @JvmField
    val status: TextView? = itemView.findViewById(R.id.status)
    @JvmField
    val tagsPanel: TagsPanel? = itemView.findViewById(R.id.tags_panel)
    @JvmField
    val statusLine2: TextView? = itemView.findViewById(R.id.status_line2)

    /**
     * Set at the start of bind, before bindArticle runs, and read by renderComments to fill the
     * write-comment avatar; while it is null that avatar step is skipped.
     */
    @JvmField
    var service: Service? = null
    @JvmField
    val statusComments: TextView? = itemView.findViewById(R.id.status_comments)
    @JvmField
    val statusSimilar: TextView? = itemView.findViewById(R.id.status_similar)
    @JvmField
    val statusCommentsCaption: TextView? = itemView.findViewById(R.id.status_comments_caption)
    @JvmField
    val statusSimilarCaption: TextView? = itemView.findViewById(R.id.status_similar_caption)
    @JvmField
    val socialInfoBody: ViewGroup? = itemView.findViewById(R.id.social_info_body)
    @JvmField
    val imageContextMenu: ImageView? = itemView.findViewById(R.id.image_contextMenu)
    @JvmField
    val socialInfoInfo: View? = itemView.findViewById(R.id.social_info_info)
    @JvmField
    val socialInfoText: TextView? = itemView.findViewById(R.id.social_info_text)
    /**
     * Built in code rather than found in the layout, one per holder; it is added to socialInfoBody
     * only when a bookmark carries at least one comment, and it is reused on later binds.
     */
    @JvmField
    val bookmarkView = SocialInfoBookmark(itemView.context)
    @JvmField
    val socialInfoIcon: ImageView? = itemView.findViewById(R.id.social_info_icon)
    @JvmField
    val statusAvatar: AvatarView? = itemView.findViewById(R.id.status_avatar)
    @JvmField
    val statusFrame: View? = itemView.findViewById(R.id.status_frame)
    @JvmField
    val articleStatusLine: View? = itemView.findViewById(R.id.article_status_line)
    /**
     * Called as the last step of bind, after all views are filled; the default does nothing.
     */
    @JvmField
    var onBind: Function1<ArticleViewHolder, Unit> = {}

    /**
     * Last bound item; renderComments reads its article for the click callback, and bind sets its
     * expanded flag from the bookmark labels.
     */
    @JvmField
    var item: ArticleItem? = null
    /**
     * Inflated once with socialInfoBody as the layout-params parent but not attached;
     * renderComments removes all children before adding this same view, because a view that still
     * has a parent cannot be added again.
     */
    @JvmField
    val commentPreviewHolder: CommentThreadAdapter.CommentHolder = CommentThreadAdapter.CommentHolder(
        LayoutInflater.from(itemView.context)
            .inflate(R.layout.article_comments_comment_preview, socialInfoBody, false)
    )

    /**
     * Fills the parts of the row that come from the article itself; bind calls it first and then
     * adds the social parts.
     */
    open fun bindArticle(
        item: ArticleItem, listener: HomeFeedListener, articleCallbacks: ArticleCallbacks?,
        articlePreviewLayoutManager: ImagePicker, mode: ReadingSource
    ) {
        // The previous image request and text styles are cleared first, because the holder may
        // still show another article.
        releaseImage()
        resetViews()
        var article = item.article
        // With no style, a default config is used, so every hide flag is read as false.
        val config = item.style ?: ArticleItem.ArticleConfig()
        this.item = item
        socialInfoBody?.apply {
            isVisible = false
        }
        socialInfoInfo?.apply {
            isVisible = item.expanded
        }
        // The title is the lead block text, with search terms highlighted from offset 0; an
        // article without a lead block gets an empty title.
        title.text = ArticleViewHelper.INSTANCE.highlightSearchTerms(
            title.context,
            (if (article.getLeadBlock(true) != null) article.getLeadBlock(true).text else null) ?: "",
            article.delimiter ?: "",
            article.keywords, 0
        )

        val statusComments = statusComments
        if (statusComments != null) {
            // commentCount is shown as the comment count. The count and the caption are hidden when
            // it is 0 or the feature flag is off.
            val showComments = article.commentCount > 0 && appConfiguration.featureFlags.commentsEnabled
            // The count appears only when it is above zero and the feature flag is on; for
            // example, 5 comments with the flag off hides both the count and the caption.
            if (showComments) {
                statusComments.isVisible = true
                statusComments.text = Integer.toString(article.commentCount)
                statusComments.setOnClickListener { listener.onArticleTagClick(article, null) }
            } else {
                statusComments.isVisible = false
            }
            // The caption is lowercased with the device locale and forwards its click to the count
            // view, so both trigger the same listener call.
            statusCommentsCaption?.let {
                it.text = it.resources.getString(R.string.comments)
                    .lowercase(Locale.getDefault())
                it.isVisible = showComments &&
                        !config.hideCommentsCaption
                it.setOnClickListener { this.statusComments?.performClick() }
            }
        }
        // Same pattern as the comment count: the count and the caption are visible only when
        // similarCount is above zero and the reading setting allows it.
        statusSimilar?.let { statusSimilar ->
            val showSimilar = article.similarCount > 0 &&
                    appConfiguration.readingSettings.showSimilarArticle
            if (showSimilar) {
                statusSimilar.isVisible = true
                // The more_articles string is formatted with similarCount as its argument.
                statusSimilar.text = statusSimilar.resources.getString(R.string.more_articles, article.similarCount)
                statusSimilar.setOnClickListener { listener.onArticleBookmark(article) }
            } else {
                statusSimilar.isVisible = false
            }
            statusSimilarCaption?.let {
                it.isVisible = showSimilar &&
                        !config.hideSimilarStoriesCaption
                it.setOnClickListener { this.statusSimilar?.performClick() }
            }
        }

        // The status line is moved only when status and articleStatusLine share a parent; the new
        // params assume that parent is a RelativeLayout.
        statusFrame?.let {
            val progressParent = status?.parent
            if (progressParent == articleStatusLine?.parent) {
                val issue = article.issue
                val hasIssueIcon = issue != null && issue.hasThumbnail()

                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // With an issue thumbnail, the status line sits to the right of status; without
                // one, it goes below status.
                layoutParams.addRule(
                    if (hasIssueIcon) RelativeLayout.RIGHT_OF
                    else RelativeLayout.BELOW, R.id.status
                )
                // alignWithParent makes a rule whose anchor is gone fall back to the parent edge.
                if (hasIssueIcon && tagsPanel != null) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tags_panel)
                    layoutParams.alignWithParent = true
                }
                articleStatusLine?.layoutParams = layoutParams
            }
        }
        // INVISIBLE rather than GONE keeps the panel's space when there are no hyperlinks, so rows
        // without tags keep the same height.
        tagsPanel?.let { tagsPanel ->
            tagsPanel.visibility = if (article.hyperlinks.isEmpty()) View.INVISIBLE else View.VISIBLE

            // 14 times scaledDensity gives pixels; for example, a scaledDensity of 2 gives a text
            // size of 28.
            val fontSize = 14 * AppUtils.scaledDensity
            tagsPanel.let { panel ->
                panel.isClickable = true
                panel.setListener { tag -> listener.onSectionSelected(HomeFeedSection(tag)) }
                panel.setExplicitTextSize(fontSize)
                panel.setTags(article.hyperlinks)
            }
        }

        // Forced visible on each bind because the issue branch below can hide status when it binds
        // another article.
        status?.let { status ->
            if (status.visibility != View.VISIBLE) {
                status.visibility = View.VISIBLE
            }
        }

        // Three cases: a social source shows name, post time and avatar; an issue shows issue
        // details; with neither, the status text is cleared.
        val source = article.source
        if (source != null) {
            status?.let { status ->
                status.text = source.name
                status.setCompoundDrawables(null, null, null, null)
            }
            statusLine2?.text = ArticleViewHelper.INSTANCE.formatPostTime(itemView.context, source.created)
            statusAvatar?.isVisible = true
            statusAvatar?.setAvatar(source.name, source.avatarUrl)
        } else if (article.issue != null) {
            val issue = article.issue
            statusAvatar?.isVisible = false
            // Either the summary text, then the issue title, then an empty string, or else the
            // formatted issue date, depending on the style flag.
            statusLine2?.text = when {
                config.showIssueAuthorOrPublicationNameInsteadDate ->
                    article.summary?.text ?: issue.title ?: ""
                else -> ArticleViewHelper.INSTANCE.formatIssueDate(itemView.context, issue)
            }
            status?.apply {
                setCompoundDrawables(null, null, null, null)
                // The order decides the result: hideIssueTitle wins first; outside SmartFlow the
                // issue icon is set, flagged when the mode is Search; in SmartFlow the summary is
                // shown if there is one, otherwise status is hidden.
                when {
                    config.hideIssueTitle -> {
                        isVisible = false
                        text = null
                    }
                    mode != ReadingSource.SmartFlow -> {
                        ArticleViewHelper.INSTANCE.setIssueIcon(issue, this, mode == ReadingSource.Search)
                    }
                    article.summary != null -> {
                        text = article.summary.text
                        isVisible = true
                    }
                    else -> {
                        isVisible = false
                        text = null
                    }
                }
            }
        } else {
            status?.text = null
        }

        // The menu button and the whole row each get a fresh SingleClickListener on every bind, so
        // the article captured in them is always the current one.
        imageContextMenu?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                listener.onArticleMenu(article, view)
            }
        })
        itemView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                listener.onArticleShare(article)
            }
        })

        // bind text
        if (article.coverImage == null) {
            // The picked image is stored on the article, so later binds reuse it; if the picker
            // returns null, it is asked again on the next bind.
            article.coverImage = articlePreviewLayoutManager.pickImage(article)
        }
        val hasImage: Boolean = article.coverImage != null

        val description = description
        if (description != null) {
            val previewText = getPreviewText(article)
            // The preview shows only in expandable rows and is hidden when a top image is shown or
            // the text is empty; a short-text row always hides it, and a standard row shows it
            // only when there is no cover image.
            if (!(hasImage && showsTopImage() || previewText.isEmpty())
                && isExpandable()
            ) {
                TextStyler.styleQuote(description)
                description.text = previewText
                description.isVisible = true
            } else {
                description.isVisible = false
            }
        }

        // load image
        image?.let { image ->
            if (!hasImage) {
                // With no image, the container is hidden and the divider is shown instead.
                imageContainer?.isVisible = false
                divider?.isVisible = true
            } else {
                article.coverImage?.let { bestImage ->
                    computeImageLayoutParams(articlePreviewLayoutManager.width, bestImage)
                    // A width of 0 means the view is not laid out yet; post defers loading until
                    // after layout, so the size math uses the measured width.
                    if (image.width > 0) {
                        loadTopImage(articleCallbacks, articlePreviewLayoutManager, bestImage)
                    } else {
                        image.post(Runnable {
                            loadTopImage(articleCallbacks, articlePreviewLayoutManager, bestImage)
                        })
                    }
                }
            }
        }

        // The downloaded icon appears only while the My Library tab is active and the article's
        // issue is among the stored items.
        downloadedIcon?.let { downloadedIcon ->
            if (PressReaderApp.getInstance().navigationBarController.activeButton == NavigationBarController.ButtonName.MY_LIBRARY) {
                // The stored items are copied and scanned one by one for a matching issueId.
                val issues = PressReaderApp.getInstance().storage.copyItems()
                for (issue in issues) {
                    if (article.issue != null && issue.issueId == article.issue.issueId) {
                        if (item.style?.hideIssueDownloadedIcon != true) {
                            downloadedIcon.isVisible = true
                            // Returning here ends bindArticle early; this is its last step, so
                            // only the hide call below is skipped.
                            return
                        }
                        // A match hidden by style stops the scan, and the icon is then hidden
                        // below.
                        break
                    }
                }
            }
            downloadedIcon.isVisible = false
        }
    }

    override fun bind(
        service: Service?, item: ArticleItem, listener: HomeFeedListener, articleCallbacks: ArticleCallbacks?,
        articlePreviewLayoutManager: ImagePicker, mode: ReadingSource
    ) {
        // service must be set before bindArticle and renderComments use it.
        this.service = service
        bindArticle(item, listener, articleCallbacks, articlePreviewLayoutManager, mode)

        // publicationConfig takes priority; the attachment and section branches run only when it
        // or socialInfoBody is missing.
        val socialData = item.publicationConfig
        val socialInfoBody = socialInfoBody
        if (socialData != null && socialInfoBody != null) {
            // The tag holds the last bound data, compared with equals; equal data skips the
            // rebuild, and only the body's visibility is refreshed from its child count.
            if (socialData != socialInfoBody.tag) {
                socialInfoBody.tag = socialData
                socialInfoBody.removeAllViews()
                socialInfoBody.isVisible = false
                socialInfoInfo?.isVisible = false
                socialInfoIcon?.isVisible = true
                // In TopNews mode a section without a title fills the info strip with the section
                // title; collapseState then stops the later branches from replacing the icon and
                // caption. A null section gives a null result, which is not equal to false, so it
                // does not match.
                val isTopNews = mode == ReadingSource.TopNews
                var collapseState = false
                if (isTopNews && item.section?.hasTitle() == false) {
                    socialInfoInfo?.isVisible = true
                    socialInfoIcon?.isVisible = false
                    socialInfoText?.text = item.section?.title
                    collapseState = true
                }

                // A post by the user wins over bookmarks and votes, and its comment is rendered in
                // the body.
                if (socialData.userPost != null) {
                    if (!collapseState) {
                        socialInfoInfo?.isVisible = true
                        socialInfoIcon?.setImageResource(R.drawable.ic_commented_small)
                        socialInfoText?.setText(R.string.commented)
                    }
                    renderComments(socialData.userPost!!, listener)

                } else {
                    val hasComments = Holder(false)
                    if (socialData.bookmarks != null) {
                        if (!collapseState) {
                            socialInfoInfo?.isVisible = true
                            socialInfoIcon?.setImageResource(R.drawable.ic_bookmark_black_24dp)
                            socialInfoText?.setText(R.string.bookmarked)
                            collapseState = true
                        }
                        val bookmarks = socialData.bookmarks
                        // Only the first bookmark comment is shown, and it must be a UserComment,
                        // or the cast throws.
                        if (bookmarks.comments != null && bookmarks.comments!!.size > 0 && !hasComments.value) {
                            socialInfoBody.addView(bookmarkView)
                            socialInfoBody.isVisible = true

                            val comment = bookmarks.comments!![0] as PostInfo.CommentList.UserComment

                            val bookmarkView = bookmarkView
                            val nickname = comment.nickname
                            bookmarkView.txtUsername.text = nickname
                            TextStyler.instance.styleCaption(bookmarkView.txtUsername)
                            TextStyler.styleQuote(bookmarkView.txtText)
                            bookmarkView.imgAvatar.setAvatar(nickname, comment.photoUrl)

                            // The comment is wrapped in double quotes and cut to 10 lines with an
                            // end ellipsis, and the more link is hidden.
                            bookmarkView.txtMore.isVisible = false
                            bookmarkView.txtText.ellipsize = TextUtils.TruncateAt.END
                            bookmarkView.txtText.maxLines = 10
                            bookmarkView.txtText.text = String.format("\"%s\"", comment.comment)
                        }

                        // expanded records whether labels exist; the next bindArticle uses it to
                        // show or hide socialInfoInfo.
                        this.item?.let {
                            it.expanded = bookmarks.labels.isNotEmpty()
                        }
                        // Labels are joined with ", ", for example ["A", "B"] gives "A, B"; this
                        // replaces the info text even when collapseState is already set.
                        if (bookmarks.labels.isNotEmpty()) {
                            val sb = StringBuilder()
                            for (label in bookmarks.labels) {
                                if (sb.isNotEmpty()) {
                                    sb.append(", ")
                                }
                                sb.append(label)
                            }
                            socialInfoText?.text = sb.toString()
                        }
                    } else if (socialData.hasVote) {
                        if (!collapseState) {
                            socialInfoInfo?.isVisible = true
                            socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                            socialInfoText?.setText(R.string.bumped)
                            collapseState = true
                        }
                    }

                    // Another user's post is rendered when no comment was added above; its header
                    // is set only if nothing else has set one.
                    if (!hasComments.value && socialData.otherUserPost != null) {
                        if (!collapseState) {
                            socialInfoInfo?.isVisible = true
                            socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                            socialInfoText?.setText(R.string.bumped)
                        }
                        renderComments(socialData.otherUserPost!!, listener)
                    }
                }
            } else {
                socialInfoBody.isVisible = socialInfoBody.childCount > 0
            }

        } else if (item.article.firstActiveAttachment != null) {
            renderComments(item.article.firstActiveAttachment!!, listener)
        } else if (item.section != null) {
            item.section?.let { section ->
                socialInfoBody?.let { socialInfoBody ->
                    if ((section != socialInfoBody.tag)) {
                        socialInfoBody.tag = section
                        socialInfoBody.removeAllViews()
                        socialInfoBody.isVisible = false

                        if (!section.hasTitle()) {
                            socialInfoInfo?.isVisible = true
                            socialInfoIcon?.visibility = View.GONE
                            socialInfoText?.text = section.title
                        }
                    }
                }
            }
        }
        // The hook runs after both the article and the social parts are bound.
        onBind.invoke(this)
    }

    /**
     * Uses the measured image width, or the picker's width before layout, and scales the height by
     * the image aspect ratio, capped at two thirds of the width. For example, width 900 and a
     * 1200x1600 rect give h = 1600*900/1200 = 1200, capped to 600. The existing params object is
     * changed in place and returned; the result is null when there is no image view.
     */
    open fun computeImageLayoutParams(parentWidth: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return image?.let { image ->
            var w = parentWidth
            if (image.width > 0) {
                w = image.width
            }
            val h = bestImage.rect.height * w / bestImage.rect.width
            val layoutParams = image.layoutParams
            layoutParams?.let { layoutParams ->
                layoutParams.width = w
                layoutParams.height =
                    Math.min(h, w * 2 / 3)
            }
            layoutParams
        }
    }

    /**
     * Final, so every row type frees its image load when recycled.
     */
    final override fun recycle() {
        releaseImage()
    }

    /**
     * The load is cleared only while the view is attached; any exception is logged instead of
     * thrown, and the tag is cleared either way.
     */
    fun releaseImage() {
        image?.let { image ->
            try {
                if (image.isAttachedToWindow) {
                    ImageLoaderModule.clearView(image.context, image)
                }
            } catch (e: Exception) {
                Logger.d(e)
            }
            image.tag = null
        }
    }

    /**
     * Gets preview text for article. Similar to [Article.getPreviewText] but looks for
     * the relevant blocks. In most cases (text contains keyword) it is possible to show only relevant
     * text block
     */
    fun getPreviewText(article: Article): String {
        // The search is case-insensitive and uses the first block that contains the keyword. If
        // the match starts after index 20, the text is cut to start 20 characters earlier and gets
        // an ellipsis; a match at 50 keeps the text from 30. Later non-empty blocks are added,
        // each followed by a newline, until the length reaches 700, and the last block can push it
        // past that. With the flag off or no keyword, previewText or an empty string is returned.
        if (!PressReaderApp.getInstance().appConfiguration.featureFlags.keywordPreviewDisabled) {
            val keyword = article.delimiter
            if (keyword != null && keyword.isNotEmpty()) {
                val blocks = article.getTextLines(true, true, false)
                for (i in blocks.indices) {
                    val text = blocks[i]
                    val index = text.lowercase(Locale.getDefault()).indexOf(keyword.lowercase(Locale.getDefault()))
                    if (index != -1) {
                        val builder = StringBuilder()
                        if (index > 20) {
                            builder.append("\u2026" + text.substring(index - 20))
                        } else {
                            builder.append(text)
                        }
                        var j = i + 1
                        if (j < blocks.size) {
                            builder.append("\n")
                            val maxSize = 700
                            while (builder.length < maxSize && j < blocks.size) {
                                val block = blocks[j]
                                if (block.isNotEmpty()) {
                                    builder.append(block)
                                    builder.append("\n")
                                }
                                j++
                            }
                        }
                        return builder.toString()
                    }
                }
            }
        }
        return article.previewText ?: ""
    }

    /**
     * Counts how many characters fit into maxLines lines at the view's width with breakText; for
     * example, 3 lines of 40 characters give an offset of 120, which is passed to
     * highlightSearchTerms. When maxLines is 0 or less, the text is set to null.
     */
    fun setEllipsizedText(description: TextView, article: Article) {
        val previewText = getPreviewText(article)
        var text: CharSequence? = null
        if (description.maxLines > 0) {
            val paint = description.paint

            var prevStart = 0
            for (i in 0 until description.maxLines) {
                if (prevStart >= previewText.length) {
                    break
                }
                prevStart += paint.breakText(
                    previewText.subSequence(prevStart, previewText.length).toString(), true,
                    description.width.toFloat(), null
                )
            }
            text = ArticleViewHelper.INSTANCE.highlightSearchTerms(
                description.context, previewText, article.delimiter ?: "", article.keywords, prevStart
            )
        }
        description.text = text
    }

    /**
     * Recomputes the size params, shows the container, and, depending on the row type, hides the
     * divider and the description, because the image replaces them.
     */
    open fun loadTopImage(
        articleCallbacks: ArticleCallbacks?, articlePreviewLayoutManager: ImagePicker, topImage: ArticleImage
    ) {
        val layoutParams = computeImageLayoutParams(articlePreviewLayoutManager.width, topImage)
        image?.let { image ->
            imageContainer?.isVisible = true
            image.layoutParams = layoutParams
            if (showsDivider()) {
                divider?.isVisible = false
            }
            if (showsTopImage()) {
                description?.isVisible = false
            }
            // The old bitmap is cleared before the async load, so a reused row never briefly shows
            // the previous article's image.
            image.setImageDrawable(null)
            image.setOnClickListener { itemView.performClick() }
            try {
                // Videos get the video-logo transform. Other images take the two-step path only
                // without callbacks and when integer division of the layout width by the image
                // width is above 1: 900/400 = 2 qualifies, 900/500 = 1 does not. That path loads a
                // width-specific model, with the regular one as a thumbnail.
                if (topImage is ArticleVideo) {
                    Glide.with(image)
                        .load(androidx.activity.k_2.imageModel(articleCallbacks, topImage))
                        .apply(RequestOptions.bitmapTransform(AddVideoLogoTransformation()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image)

                } else if (layoutParams != null && layoutParams.width / topImage.rect.width > 1 && articleCallbacks == null) {
                    // scaled image, with the regular one as thumbnail
                    Glide.with(image)
                        .load(androidx.activity.k_2.imageModel(articleCallbacks, topImage, layoutParams.width))
                        .apply(RequestOptions.bitmapTransform(TopCropInsideTransformation()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(Glide.with(image)
                            .load(androidx.activity.k_2.imageModel(articleCallbacks, topImage))
                            .apply(RequestOptions.bitmapTransform(TopCropInsideTransformation())))
                        .into(image)

                } else {
                    Glide.with(image)
                        .load(androidx.activity.k_2.imageModel(articleCallbacks, topImage))
                        .apply(RequestOptions.bitmapTransform(TopCropInsideTransformation()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image)
                }
            } catch (e: Exception) {
                // A failed Glide request setup is logged, and the row stays without an image.
                Logger.d(e)
            }
        }
    }

    /**
     * Reapplies the title and quote styles, because other code paths can restyle these views.
     */
    open fun resetViews() {
        TextStyler.styleTitle(title)
        description?.let { description ->
            TextStyler.styleQuote(description)
        }
    }

    /**
     * This and the next two hooks return false only for ArticleShortTextViewHolder; a subclass can
     * override them to change which parts appear.
     */
    open fun showsTopImage(): Boolean {
        return this !is ArticleShortTextViewHolder
    }

    open fun showsDivider(): Boolean {
        return this !is ArticleShortTextViewHolder
    }

    open fun isExpandable(): Boolean {
        return this !is ArticleShortTextViewHolder
    }

    /**
     * Always clears the body and reuses the single preview holder, binding the comment into it. A
     * click opens the current item's article with the comment's postId.
     */
    fun renderComments(comment: Comment, listener: HomeFeedListener) {
        socialInfoBody?.let { socialInfoBody ->
            socialInfoBody.removeAllViews()
            commentPreviewHolder.itemView.also { commentView ->
                socialInfoBody.addView(commentView)
                socialInfoBody.isVisible = true
                commentPreviewHolder.bindContent(0, comment, true)
                commentView.setOnClickListener { listener.onArticleTagClick(item?.article, comment.postId) }
                commentPreviewHolder.commentLayout.setBackgroundResource(
                        R.drawable.comments_preview_rounded_bg)
                // The avatar name is the service label, or altName when the label is null or
                // empty.
                service?.let { service ->
                    val name = if (!service.label.isNullOrEmpty()) {
                        service.label
                    } else {
                        service.altName
                    }
                    commentView.findViewById<AvatarView>(R.id.write_comment_avatar)
                            .setAvatar(name, service.category)
                }
                commentView.findViewById<View>(R.id.write_comment)
                        .setOnClickListener(ClickHandler(this, listener, comment, 3))
            }
        }
    }

    /**
     * Four current and four previous edges, all defaulting to 0; only right and oldRight can be
     * changed after construction.
     */
    data class LayoutState(
        val left: Int = 0,
        val top: Int = 0,
        var right: Int = 0,
        val bottom: Int = 0,
        val oldLeft: Int = 0,
        val oldTop: Int = 0,
        var oldRight: Int = 0,
        val oldBottom: Int = 0
    )

    companion object
}
