/*
 * Shows one article as a swipeable pager of article detail pages, with next and previous buttons,
 * a page preview strip, an optional bottom banner ad and an action block. onAttach injects
 * dependencies and sets up the view model only when an article was assigned beforehand.
 * onBindingCreated then builds the navigation listener, derives a hashtag from a bookmarks
 * collection, installs the adapter and page callback, and collects the state and effect flows
 * while started. updateArticles fills the adapter, and onPageScrolled refreshes the preview, the
 * buttons and the action block for the page being shown. When the article format is right-to-left,
 * isPdf is true and every button direction is swapped.
 */
package article

import ui.ad.AdViewFactory
import app.ads.Placement
import app.ads.Position
import app.ads.AdUnit
import app.ads.AdRepository
import app.analytics2.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import app.di3.PressReaderApp
import app.issue2.Article
import app.talverex.ReadingSource
import app.talverex.TranslatedArticleView
import app.reading.fragments.BaseBindingFragment
import com.evsanor.pressreader.android.databinding.ArticleContentBinding
import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock
import app.base.hide
import app.base.show
import reading.ReadingComponent
import javax.inject.Inject
import callbacks.ArticleCallbacks
import homefeed.FeedProvider
import homefeed.BookmarksFeedProvider
import homefeed.CachedSource
import services.Features
import app.resources.TranslationLanguages
import app.ui2.installInsetsListener
import app.share.ShareHelper
import app.viewholder.ArticleBinding

class ArticleFragment : BaseBindingFragment<FragmentArticleviewBinding>(), TranslatedArticleView {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var advertisementFramework: AdViewFactory

    @Inject
    lateinit var adsRepository: AdRepository

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Stays null until onBindingCreated assigns it, so every safe call through it, including the
     * page listeners and the action block, does nothing before then; onDestroy detaches it.
     */
    @JvmField var articleActions: ArticleNavigationListener? = null

    /**
     * Must be set before onAttach for the view model to be set up; if it is still null when the
     * binding is created, the fragment pops to root and builds nothing.
     */
    @JvmField var article: Article? = null
    @JvmField var feedProvider: FeedProvider? = null
    @JvmField var articleCallbacks: ArticleCallbacks? = null
    /**
     * When true, the adapter holds only the view model's article, whatever list is passed, and
     * onPageScrolled returns at once.
     */
    var singlePageMode: Boolean = false
    /**
     * Overwritten in onBindingCreated from the article format; true mirrors both the button click
     * offsets and their enabled checks.
     */
    @JvmField var isPdf = false
    @JvmField var articleDetailsView: ArticleDetailsView? = null
    private var explicitHashtag: String? = null

    @JvmField var currentArticleId: String? = null
    /**
     * Set to true once the hashtag has been derived; it is passed to the action block on every
     * page scroll.
     */
    private var hashtagLoaded: Boolean = false

    val viewModel: ArticleViewModel by viewModels { viewModelProvider }

    /**
     * True after a button press and cleared after each scroll, so a scroll is recorded as
     * "navigate" only if a button started it and as "swipe" otherwise.
     */
    @JvmField var navigateMode = true

    @JvmField val config = PressReaderApp.getInstance().componentRegistry.eventQueueProvider.get()

    val contentBinding: ArticleContentBinding
        get() = binding.articleContent

    override fun onBindingCreated(binding: FragmentArticleviewBinding) {
        // Nothing below can run without an article, because the view model is only set up in
        // onAttach when one exists.
        if (article == null) {
            routerFragment?.popToRoot()
            return
        }

        binding.backgroundView.apply {
            installInsetsListener(this)

            setOnClickListener { /* For touch events consumption */ }
            // Window insets are not fitted in newspaper mode; a missing argument counts as not
            // newspaper mode.
            fitsSystemWindows = !(arguments?.getBoolean("ArticleFragment.newspaperMode", false) ?: false)
        }

        val headerButtonsHandler = OwnerDetailsGetter(this)
        val currentDateController = ProviderGetter(binding)
        val chromeDisappearanceController = LoadedArticlesGetter(binding)
        // The listener must show the article before its service is copied into the view model,
        // because the page preview and each page bind read viewModel.service.
        val talveRexHandler = ArticleNavigationListener(this, headerButtonsHandler, currentDateController,
                    viewModel.provider, chromeDisappearanceController)
        talveRexHandler.showArticle(viewModel.article)
        viewModel.service = talveRexHandler.service
        articleActions = talveRexHandler

        binding.articleContent.apply {
            // Page order is mirrored for right-to-left issues
            bNext.setOnClickListener { goToPageOffset(if (isPdf) -1 else 1) }
            bPrevious.setOnClickListener { goToPageOffset(if (isPdf) 1 else -1) }
        }

        // The banner is added only when the repository returns a bottom banner for the article
        // placement; a null result leaves the holder empty.
        adsRepository.getAd<AdUnit.BannerAd>(Placement.ARTICLE, Position.BOTTOM)?.let { settings ->
            binding.articleContent.bannerHolderBottom.addView(
                    advertisementFramework.createAdView(requireContext(), settings))
        }

        // A CachedSource is unwrapped one level, so a bookmarks provider behind a cache is still
        // recognised below.
        val collectionDataCandidate = viewModel.provider.let {
            if (it is CachedSource<*>) {
                return@let it.provider
            } else {
                return@let it
            }
        }

        val collectionData: Collection? = when (collectionDataCandidate) {
            is BookmarksFeedProvider -> collectionDataCandidate.collection
            else -> null
        }

        // Only a bookmarks collection that is not artificial supplies a hashtag; every other
        // provider gives null. It is stored before the adapter exists, so every page view receives
        // it.
        val hashtag = if (collectionData != null && !collectionData.isArtificial()) collectionData.hashtag else null

        hashtagLoaded = true
        explicitHashtag = hashtag

        contentBinding.apply {
            currentArticleId = viewModel.article.getDisplayName()
            // A missing article format counts as left-to-right.
            isPdf = viewModel.article.articleFormat?.isRightToLeft() ?: false

            // Set up article view adapter
            pagePreview.setPdfDocumentController(viewModel.callbacks)

            viewPager.apply {
                adapter = ArticlesAdapter()
                registerOnPageChangeCallback(ArticlePageChangeCallback(this@ArticleFragment))
            }

            analyticsTracker.showSubscription(requireActivity(), viewModel.article)
        }

        val state = viewModel.state
        // Collection pauses while the view lifecycle is below started and is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            @Suppress("UNCHECKED_CAST")
            ArticleInitCollector(state as Flow<ArticleState>, this@ArticleFragment).collectInit()
        }

        val events = viewModel.effectFlow
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each effect, whatever its value, hides the ad views and progress and shows both
            // toolbars.
            events.collect { showToolbarOnly() }
        }
    }

    fun showToolbarOnly() {
        contentBinding.apply {
            adFrameLayout.hide()
            adClose.hide()
            progress.hide()
            adFrame.hide()
            bottomToolbar.show()
            toolbar.show()
        }
    }

    /**
     * API 33 and above use the typed lookup; older versions cast and give null for a value of
     * another type. No arguments also gives null.
     */
    fun getTranslation(): TranslationLanguages.Language? {
        val arguments = arguments ?: return null
        return if (Build.VERSION.SDK_INT >= 33) {
            arguments.getSerializable("ArticleFragment.translation", TranslationLanguages.Language::class.java)
        } else {
            arguments.getSerializable("ArticleFragment.translation") as? TranslationLanguages.Language
        }
    }

    /**
     * The list is cleared first, so each call replaces the pages rather than appending, and
     * notifyDataSetChanged rebinds every page. The buttons are updated even when the adapter is
     * not an ArticlesAdapter.
     */
    fun updateArticles(articlesList: List<Article>) {
        (contentBinding.viewPager.adapter as? ArticlesAdapter)?.let { adapter ->
            adapter.articles.clear()

            viewModel.article.let { article ->
                if (singlePageMode) {
                    adapter.articles.add(article)
                }
                else adapter.articles.addAll(articlesList)
            }

            adapter.notifyDataSetChanged()
        }

        updateNavigationButtons()
    }

    fun onPageScrolled(position: Int, page: Int) {
        if (singlePageMode) return
        contentBinding.apply {
            // For example, position 2 and page 3 give distance 1, a forward preview; equal values
            // give 0, which shows the page without a scroll animation.
            val distance = page - position

            val pageDirection = if (navigateMode) "navigate" else "swipe"

            val issue = viewModel.article.issue
            // A toolbar pushed down by a positive translation is treated like a hidden preview, so
            // no scroll animation runs.
            val isToolbarShifted = contentBinding.bottomToolbar.translationY > 0f

            if (issue == null) {
                pagePreview.animateVisibility(View.GONE, 500, 1.0f, 0.0f)
            }
            else {
                // Top news and text view hide the page preview unless it is always enabled
                val isPreviewEnabled =
                    Features.isPagePreviewAlwaysOn() ||
                            !arrayOf(ReadingSource.TopNews, ReadingSource.TextView).contains(getMode())

                if (isPreviewEnabled) {
                    val isPreviewHidden = pagePreview.visibility == View.GONE || isToolbarShifted

                    val skipScrollAnimation = distance == 0 || isPreviewHidden

                    // Without a service the preview is neither updated nor hidden.
                    viewModel.service?.let { service ->
                        val isForward = distance > 0

                        // Only an article placed on a page has a preview to show
                        if (viewModel.article.fallbackPublication != null) {
                            pagePreview.showPage(viewModel.article,
                                    issue.getShareUrl(service, viewModel.article.fallbackPublication!!.pageIndex),
                                    isForward, !skipScrollAnimation)
                        }
                    }
                } else {
                    pagePreview.animateVisibility(View.GONE, 500, 1.0f, 0.0f)
                }
            }

            updateNavigationButtons()

            // pageDirection was captured before this post clears navigateMode, so this scroll
            // keeps its own direction while the next one defaults to swipe.
            viewPager.post {
                navigateMode = false
                // The shown page's details view is found by its tag once the pager has laid it out.
                viewPager.doOnLayout { ArticleDisplayTask(this@ArticleFragment, ArticleBinding(root, viewPager, bottomToolbar, toolbar), pageDirection, position, page).run() }
            }

            // The block is rebound with a new listener on every scroll, and each handler reads
            // viewModel.article when it is tapped. onBookmark passes the anchor's x and y
            // truncated to whole pixels.
            talveRexBlock.bind(viewModel.article, hashtagLoaded, object : TalveRexBlock.TalveRexListener {
                override fun onComment() {
                    articleActions?.onCommentsRequested(viewModel.article)
                }

                override fun onFont() {
                    articleActions?.downloadArticle(viewModel.article)
                }

                override fun onListen() {
                    articleActions?.menuController?.openIssue(viewModel.article)
                }

                override fun onBookmark(anchor: View) {
                    articleActions?.onMenuShown(viewModel.article, anchor.x.toInt(), anchor.y.toInt(), anchor)
                }

                override fun onShare() {
                    articleActions?.let { actions ->
                        val article = viewModel.article
                        ShareHelper.shareArticle(activity, actions.service, article)
                    }
                }
            })
        }
    }

    /**
     * This smooth-scrolls the pager and sets navigateMode, which the resulting onPageScrolled
     * records as a navigate.
     */
    fun goToPageOffset(offset: Int) {
        val currentPageInPager = contentBinding.viewPager.currentItem
        navigateMode = true

        contentBinding.viewPager.setCurrentItem(currentPageInPager + offset, true)
    }

    /**
     * A missing bundle or a value of another type falls back to TopNews.
     */
    fun getMode(): ReadingSource {
        return arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("ArticleFragment.mode", ReadingSource::class.java)
            } else {
                bundle.getSerializable("ArticleFragment.mode") as? ReadingSource
            }
        } ?: ReadingSource.TopNews
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the menu presenter after the base handling; the call is skipped
        // while any link in the chain is null.
        articleActions?.menuController?.presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come first, because the viewModels delegate reads the lateinit factory on
        // first access to viewModel.
        ReadingComponent.get().inject(this)

        // Setup runs only when an article was assigned before attach.
        article?.let { article ->
            viewModel.setup(article, feedProvider, articleCallbacks)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached on destroy of the fragment, not of its view.
        articleActions?.detach()
    }

    /**
     * The pages backing the view pager; onPageScrolled finds the shown page's view by the tag set
     * in onBindViewHolder.
     */
    inner class ArticlesAdapter : RecyclerView.Adapter<ArticlesAdapter.ViewHolder>() {
        val articles = mutableListOf<Article>()

        override fun getItemCount(): Int {
            return articles.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = FrameLayout(parent.context).apply {
                // Each page fills the pager's width and height.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // The popup argument selects the popup variant of the details view; both variants
            // share the fragment's toolbars and view lifecycle.
            val articleView = if (arguments?.getBoolean("ArticleFragment.popupKey", false) ?: false) {
                ArticleDetailsView.PopupArticleDetailsView(context, null, contentBinding.toolbar,
                        contentBinding.bottomToolbar, viewLifecycleOwner)
            } else {
                ArticleDetailsView(context, null, contentBinding.toolbar, contentBinding.bottomToolbar,
                        viewLifecycleOwner)
            }.apply {
                setNewspaperMode(arguments?.getBoolean("ArticleFragment.newspaperMode", false) ?: false)
                setPdfDocumentController(viewModel.callbacks)
                // The hashtag is read when the holder is created, so later changes do not reach
                // pages that already exist.
                setExplicitHashtag(this@ArticleFragment.explicitHashtag)
                setListener(articleActions)
            }

            layout.addView(articleView)

            return ViewHolder(layout)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val article = articles[position]

            holder.articleView.bindArticle(article, viewModel.service, null, article.coverImage, getMode(), null)
            // The tag is the root display name, which the display task uses to look up this page's
            // view.
            holder.articleView.tag = article.getRootDisplayName()
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Resources held by a page are released whenever its holder is recycled.
            holder.articleView.releaseResources()
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * This relies on onCreateViewHolder making the details view the first and only child
             * of the FrameLayout.
             */
            val articleView = (view as FrameLayout).getChildAt(0) as ArticleDetailsView
        }
    }

    /**
     * Reads viewModel.currentPosition. In right-to-left issues next is enabled by canGoPrevious
     * and previous by canGoNext, matching the mirrored click offsets. A disabled button is drawn
     * at about half opacity.
     */
    fun updateNavigationButtons() {
        contentBinding.let {
            it.bNext.apply {
                val page = viewModel.currentPosition
                isEnabled = if (isPdf) canGoPrevious(page) else canGoNext(page)
                imageAlpha = if (isEnabled) 255 else 127
            }
            it.bPrevious.apply {
                val page = viewModel.currentPosition
                isEnabled = if (isPdf) canGoNext(page) else canGoPrevious(page)

                imageAlpha = if (isEnabled) 255 else 127
            }
        }
    }

    /**
     * With 5 pages, page 0 gives false here and true in canGoNext, and page 4 the reverse. With no
     * adapter or an empty one both return false.
     */
    fun canGoPrevious(page: Int): Boolean {
        val adapterSize = contentBinding.viewPager.adapter?.itemCount ?: 0
        return page > 0 && page < adapterSize
    }

    fun canGoNext(page: Int): Boolean {
        val adapterSize = contentBinding.viewPager.adapter?.itemCount ?: 0
        return page >= 0 && page < adapterSize - 1
    }

    /**
     * Delegates to the details view and gives an empty string while none is assigned.
     */
    override fun getTranslatedLanguageIso(): String {
        return articleDetailsView?.getTranslatedLanguageIso() ?: ""
    }

    // The binding's collectors use viewLifecycleOwner, which exists only once onCreateView returns.
    override fun shouldBindInCreateView() = false

    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentArticleviewBinding> get() {
        return FragmentArticleviewBinding::inflate
    }

    /**
     * This does nothing while no details view is assigned.
     */
    override fun setTranslation(translation: TranslationLanguages.Language?) {
        articleDetailsView?.setTranslation(translation)
    }

    fun isFullScreen(): Boolean = false

    companion object
}
