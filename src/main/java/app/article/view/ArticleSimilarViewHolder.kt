/*
 * Binds an expandable similar-article card: a title of up to five lines, no divider or top image,
 * and image layout params left unchanged. Each bind installs fresh title layout and attach
 * listeners. The previous ones are removed first, so listeners do not pile up on a recycled view.
 */
package app.article.view

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import callbacks.ArticleCallbacks
import articles.events.HomeFeedListener
import app.talverex.ReadingSource
import app.feed2.ArticleItem
import app.issue2.ArticleImage
import app.reading.article.ImagePicker
import app.reading.article.TextStyler
import com.evsanor.ledevoirandroid.R
import kotlin.jvm.internal.Ref

class ArticleSimilarViewHolder(itemView: View) : ArticleViewHolder(itemView) {

	companion object ArticleSimilarFactory { @JvmField val FACTORY = this }

	/**
	 * Kept so the next bind can detach it from the title; the isInitialized check covers the first
	 * bind.
	 */
	lateinit var clickLayoutListener: TitleLayoutChangeListener
	lateinit var secondaryLayoutListener: DescriptionLayoutChangeListener
	/**
	 * Null until the first bind; each later bind removes it from the title before adding a new
	 * one.
	 */
	private var attachStateListener: View.OnAttachStateChangeListener? = null

	override fun resetViews() {
		super.resetViews()
		TextStyler.instance.styleBoldSmall(title)
	}

	override fun bindArticle(article: ArticleItem, listener: HomeFeedListener, callbacks: ArticleCallbacks?, articlePreviewLayoutManager: ImagePicker, mode: ReadingSource) {
		super.bindArticle(article, listener, callbacks, articlePreviewLayoutManager, mode)
		val statusSimilar = this.statusSimilar
		if (statusSimilar != null) {
			// The similar background is applied only when the holder has a similar-status view.
			statusSimilar.background = ResourcesCompat.getDrawable(
					itemView.resources, R.drawable.search_results_article_similar_background, null)
		}

		// Each listener gets its own freshly created LayoutState box instead of sharing one across
		// binds.
		val clickHolder = Ref.ObjectRef<ArticleViewHolder.LayoutState>()
		clickHolder.element = ArticleViewHolder.LayoutState()
		// A new listener is created on every bind and added to the title. Listeners from the
		// previous bind are removed first.
		if (this::clickLayoutListener.isInitialized) title.removeOnLayoutChangeListener(clickLayoutListener)
		attachStateListener?.let { title.removeOnAttachStateChangeListener(it) }
		this.clickLayoutListener = TitleLayoutChangeListener(clickHolder, this, article)
		if (this.description != null) {
			val textHolder = Ref.ObjectRef<ArticleViewHolder.LayoutState>()
			textHolder.element = ArticleViewHolder.LayoutState()
			// Built only when a description view exists.
			this.secondaryLayoutListener = DescriptionLayoutChangeListener(textHolder, this, article)
		}

		attachStateListener = TabletAttachStateListener(this)
		title.addOnAttachStateChangeListener(attachStateListener)
		title.addOnLayoutChangeListener(clickLayoutListener)
		title.maxLines = 5

	}

	/**
	 * Returns the image's current params unchanged, ignoring the sort order and the chosen image.
	 */
	override fun computeImageLayoutParams(sortOrder: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
		return image?.layoutParams
	}

	override fun isExpandable(): Boolean {
		return true
	}

	override fun showsDivider(): Boolean {
		return false
	}

	override fun showsTopImage(): Boolean {
		return false
	}

}
