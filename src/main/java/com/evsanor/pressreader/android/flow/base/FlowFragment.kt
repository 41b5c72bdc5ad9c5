/*
 * An abstract fragment base that shows feed items in a two-column grid with a toolbar, a search
 * field, an optional bottom tool bar and a translation disclaimer. onViewCreated binds every
 * lateinit view and the grid layout manager, so methods that touch them only work after it has
 * run. onAttach creates the reading tracker, which onPause, onResume, the scroll listener and
 * onDestroyView then drive. The main data path is the scroll listener: when scrolling stops, it
 * turns the visible rows into a read event, picks a representative article for the page preview
 * and, for top news, stores a feed token. The click listener, data source and callbacks come from
 * a view model shared with the parent fragment.
 */
package com.evsanor.pressreader.android.flow.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ViewClickListener
import app.collections2.ArticleAdapter
import app.api.PreloadApi
import app.di3.PressReaderApp
import app.ralraro.NavigationClickListener
import app.ralraro.PagePreviewFragment
import app.issue2.Article
import app.authorization.ui.SwitchClickListener
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import app.settings2.AppConfig
import app.events.ResultConsumer
import app.decoration.TabletGridItemDecoration
import devicemanagement.DeviceManagementViewModel
import app.reading.dialogs.TextOptionsSheet
import app.callbacks.ActionDispatcher
import app.callbacks.DialogClickDispatcher
import app.dispatch.EventDispatcher
import bus.EventBus
import app.feed2.ArticleGroupItem
import app.feed2.ArticleItem
import callbacks.ArticleCallbacks
import app.flow.ui.ArticlePreviewViewModel
import app.flow.ui.FlowFragmentClickListener
import app.flow.ui.FlowToolbarClickListener
import app.reading.fragments.BaseController
import homefeed.HomeFeed
import app.download2.Issue
import articles.events.HomeFeedListener
import articles.events.ViewStateProvider
import logging.Logger
import timber.log.Timber
import app.ui.menu.MenuItem
import menuhandlers.MenuClickHandler
import app.event.ViewControl
import app.connection.NetworkUtils
import app.reader.views.ThemedPopupWindow
import app.talverex.ReadingSource
import app.talverex.TranslatedArticleView
import app.analytics3.ArticleReadEvent
import app.analytics3.EventBatch
import reading.analytics.ReadingTracker
import app.reading.article.ImagePicker
import app.reading.article.TextStyler
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import app.tasks.ActionCallback
import app.dispatch.TaskRunnable
import app.resources.TranslationLanguages
import app.display.AppUtils
import java.io.IOException

abstract class FlowFragment : BaseController(), TranslatedArticleView, ViewStateProvider {

    /**
     * Nullable, and every use in this class goes through a safe call, so a layout without the list
     * view skips the list work.
     */
    var recyclerView: RecyclerViewEx? = null
    protected lateinit var searchView: SearchView

    lateinit var adapter: ArticleAdapter
    var issue: Issue? = null
    protected lateinit var toolbar: Toolbar

    lateinit var bottomBar: View
    lateinit var translationDisclaimer: View
    protected lateinit var homeIcon: ImageView
    protected lateinit var menuNav: ImageView

    protected lateinit var spinner: TextView
    protected lateinit var titleCurrentPosition: TextView
    protected lateinit var layoutManager: GridLayoutManager

    /**
     * Only the layout change listener checks isInitialized before using this popup;
     * showDialogAfterDismiss dismisses it directly.
     */
    lateinit var mActionWindow: ThemedPopupWindow

    /**
     * Created in onAttach; the lifecycle callbacks and the scroll listener assume it already
     * exists.
     */
    private lateinit var mReadingMapHelper: ReadingTracker
    private val appSettings: AppConfig = PressReaderApp.getInstance().appConfiguration
    protected var backButtonVisible: Boolean = false
    /**
     * This field and the next hold the first and last visible positions from the last reported
     * scroll stop. A new event is built only when either one changes. Both start at 0, so a first
     * stop that shows only position 0 sends nothing.
     */
    private var lastFirstPosition: Int = DEFAULT_VALUE
    private var lastLastPosition: Int = DEFAULT_VALUE

    /**
     * Scoped to the parent fragment, so children created under the same parent share one instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: ArticlePreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val internalListener: HomeFeedListener
        get() = viewModel.homeFeedListener

    val dataSource: ImagePicker
        get() = viewModel.layoutManager

    val pdfDocumentController: ArticleCallbacks?
        get() = viewModel.dataStore

    /**
     * Starts at the first visible row and walks forward until it finds an article or article group
     * or reaches the last item. For example, with a header at 3, an ad at 4 and an article at 5,
     * it opens article 5. A group opens its first article; an empty group or a tail with no
     * article opens nothing.
     */
    protected fun openCurrentArticle() {
        val pos = layoutManager.findFirstVisibleItemPosition()
        if (pos != RecyclerView.NO_POSITION && pos < adapter.itemCount) {
            val item = adapter.getItem(pos)!!
            var feedUiItem = item.item
            var i = pos
            while (feedUiItem !is ArticleItem &&
                feedUiItem !is ArticleGroupItem &&
                i < adapter.itemCount - 1) {
                feedUiItem = adapter.getItem(++i)!!.item
            }
            if (feedUiItem is ArticleItem) {
                internalListener.onArticleClick(feedUiItem.article)
            } else if (feedUiItem is ArticleGroupItem) {
                val viewModels = feedUiItem.articles
                if (viewModels.isNotEmpty()) {
                    internalListener.onArticleClick(viewModels[0].article)
                }
            }
        }
    }

    /**
     * Reads the first visible position before reloading, stores the runnable on the adapter as
     * onFirstLoad, reloads, then scrolls back to the saved row. The cast works because
     * GridLayoutManager extends LinearLayoutManager. With no list view, nothing is reloaded and
     * the runnable is never stored.
     */
    protected fun runAfterScrollRestore(runnable: Runnable?) {
        recyclerView?.let {
            val currentPosition =
                (it.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition().also {
                    adapter.onFirstLoad = runnable
                    adapter.reload(false)
                }
            if (currentPosition != null) {
                if (currentPosition != RecyclerView.NO_POSITION) {
                    it.layoutManager?.scrollToPosition(currentPosition)
                }
                it.layoutManager?.scrollToPosition(currentPosition)
            }
        }
    }

    /**
     * The listen entry is always built but is added only when canListen allows it; the font size
     * entry is always added, so the list has one or two items.
     */
    open fun buildMenuItems(): ArrayList<MenuItem> {
        val context = PressReaderApp.getInstance().applicationContext
        val resources = context.resources
        val menuList = ArrayList<MenuItem>()
        val listenItem = MenuItem(
            0,
            R.drawable.ic_volume_up_black_24dp,
            resources.getString(R.string.btn_listen),
            null,
            MenuClickHandler(this, 11))
        // With local TTS, listening works offline and the entry is not checkable, matching canListen.
        listenItem.checkable = !PressReaderApp.getInstance().serverConfig.isUseLocalTts
        listenItem.enabled = NetworkUtils.isConnected() || PressReaderApp.getInstance().serverConfig.isUseLocalTts
        if (canListen()) {
            menuList.add(listenItem)
        }
        menuList.add(MenuItem(
            0,
            R.drawable.am_font,
            resources.getString(R.string.btn_font_size),
            null,
            com.appboy.ui.inappmessage.a_2(this, 9)))
        return menuList
    }

    /**
     * INVISIBLE keeps the title's space in the toolbar when it is empty, while setSubtitle uses
     * GONE and frees the space.
     */
    protected fun setTitleText(title: String?) {
        spinner.text = title
        spinner.visibility = if (TextUtils.isEmpty(title)) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Reports the language currently set on the adapter's data source, which setTranslation
     * changes.
     */
    override fun getTranslatedLanguageIso(): String = adapter.dataSource.language

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Chooses the analytics label from the reading source. Any source not listed, including
        // SmartFlow and TextView, is labelled "Articles". A new tracker is made on every attach.
        val startEvent = when (state) {
            ReadingSource.Bookmarks -> EventBatch("Bookmarks", 1)
            ReadingSource.TopNews -> EventBatch("Topnews", 1)
            ReadingSource.Search -> EventBatch("Search", 1)
            else -> EventBatch("Articles", 1)
        }
        mReadingMapHelper = ReadingTracker(startEvent, PressReaderApp.getInstance().statsSubmitter)
        mReadingMapHelper.markSessionStart()
    }

    /**
     * The first back press only clears a non-empty query and consumes the event; with an empty
     * query it returns false so the caller handles back.
     */
    override fun handleBack(): Boolean {
        if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            return true
        }
        return false
    }

    /**
     * Closes the popup before opening the text options sheet, so the two never show at once.
     */
    fun showDialogAfterDismiss() {
        mActionWindow.dismiss()

        TextOptionsSheet(requireContext())
            .show()
    }

    /**
     * Sets backButtonVisible, which the search close listener reads. onViewCreated always calls
     * this, so the flag is true once the view exists, unless an override skips this body.
     */
    open fun setBackButtonListener(listener: View.OnClickListener) {
        backButtonVisible = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All view lookups run first, because the rest of this method and every later method use
        // these fields.
        toolbar = view.findViewById(R.id.toolbar)

        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)

        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)

        searchView = view.findViewById(R.id.ralraRoSearchView)

        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)
        // Zero insets and padding let the toolbar content reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0, 0, 0, 0)


        val tintParent: ViewGroup = view.findViewById(R.id.search_tint_parent)
        // A plain hidden View is created as the search loading indicator and added to the tint
        // parent. It gets the tint colour only on screens that are not large.
        searchView.loadingIndicator = View(searchView.context).apply {
            visibility = View.GONE
        }

        //  Move black tint to search component
        if (!AppUtils.isLargeScreen()) {
            searchView.loadingIndicator.setBackgroundResource(R.color.search_tint_color)
        }
        searchView.loadingIndicator.setOnClickListener(SwitchClickListener(searchView, 28))
        tintParent.addView(searchView.loadingIndicator)

        // Set the search hint depending on whether interests are enabled
        if (PressReaderApp.getInstance().appConfiguration.featureFlags.interestSearchEnabled) {
            searchView.setHint(view.resources.getString(R.string.publications_stories_interests))
        } else {
            searchView.setHint(view.resources.getString(R.string.publications_stories))
        }

        // Closing search raises a header click only when the back button is shown.
        searchView.setListener(object : SearchView.SearchCloseListener() {
            override fun onClosed() {
                if (backButtonVisible) {
                    internalListener.onHeaderClick()
                }
            }
        })

        // The bottom tool bar is shown only for SmartFlow and TextView. Hiding it also skips the
        // global layout listener further down, which checks its visibility.
        if (state != ReadingSource.SmartFlow && state != ReadingSource.TextView) {
            bottomBar.visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.toolbar_toc)
                .setOnClickListener(FlowToolbarClickListener(this, 0))
            view.findViewById<View>(R.id.iv_tools_listen)
                .setOnClickListener(com.appboy.ui.inappmessage.d_2(this, 9))
            view.findViewById<View>(R.id.iv_tools_font)
                .setOnClickListener(FlowFragmentClickListener(this, 0))
        }

        // Each item declares its own span out of 2 columns. A position outside the adapter gets 2,
        // the full width. With the span index cache enabled, span sizes must stay fixed for a
        // position until the adapter data changes.
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position > -1 && position < adapter.itemCount) adapter.getItem(position)!!.spanSize else 2
            }
        }.apply {
            isSpanIndexCacheEnabled = true
        }
        // Predictive item animations are turned off for this grid.
        layoutManager = object : GridLayoutManager(view.context, 2) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }.apply {
            spanSizeLookup = lookup
        }
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Work runs only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val articles = ArrayList<Article>()
                        val referenceIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var topIndex = layoutManager.findFirstVisibleItemPosition()
                        var bottomIndex = layoutManager.findLastVisibleItemPosition()
                        // Returns early when nothing is laid out, such as an empty list.
                        if (topIndex == RecyclerView.NO_POSITION || bottomIndex == RecyclerView.NO_POSITION)
                            return
                        if (lastFirstPosition != topIndex || lastLastPosition != bottomIndex) {
                            lastFirstPosition = topIndex
                            lastLastPosition = bottomIndex
                            val event = ArticleReadEvent()
                            val listHeight = recyclerView.height
                            var representIndexArticle: Article? = null
                            var lastToken: String? = null
                            // The last non-null key among the visible rows is recorded before the
                            // type check, so non-article rows can supply the token too.
                            for (i in topIndex..bottomIndex) {
                                val feedUiItem = adapter.getItem(i)!!
                                feedUiItem.item?.key?.let {
                                    lastToken = feedUiItem.item?.key
                                }
                                feedUiItem.item?.key?.let {
                                    lastToken = feedUiItem.item?.key
                                }
                                val item = feedUiItem.item
                                if (item !is ArticleItem) continue
                                val itemView = layoutManager.findViewByPosition(i)
                                if (itemView == null) continue
                                // The visibility ratio is measured against the list height, not
                                // the item height. For a list 1000 px tall: an item 600 tall with
                                // its top at -200 gives (600-200)/1000 = 0.4; an item at top 800
                                // with height 400 gives (1000-800)/1000 = 0.2; a fully shown item
                                // 300 tall gives 0.3.
                                var visibilityRatio = itemView.height * 1f / listHeight
                                if (itemView.top < 0) {
                                    visibilityRatio =
                                        (itemView.height + itemView.top) * 1f / listHeight
                                } else if (itemView.height + itemView.top > listHeight) {
                                    visibilityRatio = (listHeight - itemView.top) * 1f / listHeight
                                }
                                val article = item.article
                                articles.add(article)
                                // The representative article is the first fully visible row, but
                                // only if that row is an article.
                                if (referenceIndex == i) {
                                    representIndexArticle = article
                                }
                                var readRatio = 0f
                                val textView = itemView.findViewById<TextView>(R.id.description)
                                if (textView != null && textView.layout != null) {
                                    val textLayout = textView.layout
                                    // readRatio compares the characters laid out in the
                                    // description with the whole article text. For example, 450
                                    // shown out of 3000 gives 0.15. The value passed on is capped
                                    // at 1.
                                    val totalLength = textLayout.getLineEnd(textLayout.lineCount - 1)
                                    // The article's total text length is summed up once from its paragraphs
                                    if (article.textLength == 0f) {
                                        try {
                                            for (paragraph in article.plainText) {
                                                article.textLength += paragraph.length.toFloat()
                                            }
                                        } catch (ioError: IOException) {
                                            Logger.logException(ioError)
                                        }
                                    }
                                    readRatio = totalLength * 1f / article.textLength
                                }
                                event.addItem(article.rootDisplayName,
                                    readRatio.coerceAtMost(1f),
                                    visibilityRatio,
                                    false,
                                    article.speechLanguage,
                                    article.languageCode,
                                    article.jsonPayload)
                                // One tracker subscription is made for each visible article every
                                // time the visible range changes.
                                PressReaderApp.getInstance()
                                    .profile
                                    .resolveTrackers(article)
                                    .subscribe(
                                        ActionDispatcher(article, 8),
                                        EventDispatcher(Timber.Forest, 9),
                                        Functions.EMPTY_ACTION,
                                        Functions.emptyConsumer())
                            }
                            // The finished event goes to the tracker, and a new session starts for
                            // the next range.
                            mReadingMapHelper.startEvent(event)
                            mReadingMapHelper.markSessionStart()
                            // Without a fully visible article, the middle one is used: 5 articles
                            // give index 2, and 4 articles give index 2 as well.
                            if (representIndexArticle == null && articles.isNotEmpty()) {
                                representIndexArticle = articles[(articles.size / 2F).toInt()]
                            }

                            // For SmartFlow, the router cast throws if the router is another type;
                            // the outer catch logs that. The shared imageLoader is set only when
                            // this fragment is on top, and a page preview on top shows the
                            // article's page.
                            if (state == ReadingSource.SmartFlow && representIndexArticle != null) {
                                (routerFragment as FlowRouterFragment).apply {
                                    val topFragment = topBaseFragment
                                    if (topFragment === this@FlowFragment) {
                                        flowViewModel.imageLoader = representIndexArticle
                                    }

                                    (topFragment as? PagePreviewFragment)?.showPage(representIndexArticle,
                                        true)
                                }
                            }

                            // For top news, the last visible key is saved as the home feed token.
                            if (state == ReadingSource.TopNews) {
                                lastToken?.let {
                                    val homeFeedToken = PreloadApi.setHomeFeedToken(it)
                                    homeFeedToken.subscribe(Functions.EMPTY_ACTION, EventDispatcher(Timber.Forest, 9))
                                }
                            }
                        }
                    } catch (error: Exception) {
                        Logger.logError(error)
                    }
                }
            }
        })

        // Adds the grid spacing decoration.
        recyclerView?.addItemDecoration(TabletGridItemDecoration())

        menuNav.setOnClickListener(com.appboy.ui.inappmessage.views.a_2(this, 6))
        view.findViewById<View>(R.id.root).setOnClickListener(ViewClickListener.SHARE_ACTION)
        view.findViewById<View>(R.id.tv_empty_data_placeholder)
            .setOnClickListener(NavigationClickListener.TITLE_INSTANCE)


        // Every instance gets the back arrow and its listener.
        setBackButtonListener(FlowToolbarClickListener(this, 1))

        if (bottomBar.visibility == View.VISIBLE) {
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // Removing the listener first makes this run only on the first layout. The
                    // offsets need the measured bar height, which is known only after layout.
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // Offsets stored under the tag keys used for the bottom bar and the disclaimer
                    bottomBar.setTag(-1577058304,
                        (4 * AppUtils.density).toInt())
                    // With density 2, the 4 dp inset is 8 px; a bar 120 px tall gives the
                    // disclaimer an offset of -(120-8) = -112.
                    translationDisclaimer.setTag(-1593835520,
                        -(bottomBar.height - (4 * AppUtils.density).toInt()))
                }
            })
        }

        val originalArticle = translationDisclaimer.findViewById<TextView>(R.id.tv_show_original)
        // Underlines the "show original" link text.
        originalArticle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        originalArticle.setOnClickListener(DialogClickDispatcher(this, 7))
        translationDisclaimer.findViewById<View>(R.id.iv_translated_info)
            .setOnClickListener(
                com.appboy.ui.widget.b_2(
                    view,
                    this,
                    5))

        view.findViewById<View>(R.id.search).setOnClickListener(FlowFragmentClickListener(this, 1))
        // Added here and removed in onDestroyView, so both steps must stay paired.
        view.addOnLayoutChangeListener(layoutChangeListener)

        // Text scale changes are received on the io scheduler and added to subscription, which
        // onDestroyView disposes.
        subscription.add(EventBus.instance.observe(TextStyler.TextScaleChanged::class.java)
            .observeOn(Schedulers.io())
            .subscribe(ResultConsumer(this, 20)))

        searchView.setResetTextOnBack(true)
        searchView.setOnQueryTextListener(SearchQueryListener())
    }

    /**
     * Requires a connection or local TTS, and also the listen toolbar setting, so an enabled
     * listen entry can still be left out of the menu.
     */
    fun canListen(): Boolean {
        return (NetworkUtils.isConnected()
                || PressReaderApp.getInstance().serverConfig.isUseLocalTts) && appSettings.readingSettings.articleToolbarListenButtonEnabled
    }

    fun hideTitlePosition() {
        titleCurrentPosition.visibility = View.GONE
    }

    fun getBackButton(): ImageView = homeIcon

    fun getToolbarHeader(): Toolbar = toolbar

    /**
     * An empty subtitle is removed from the layout, unlike the title, which is only hidden.
     */
    protected fun setSubtitle(subtitle: String?) {
        titleCurrentPosition.text = subtitle
        titleCurrentPosition.visibility = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
    }

    /**
     * Pausing and resuming the tracker follows the fragment's visibility.
     */
    override fun onPause() {
        super.onPause()
        mReadingMapHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        mReadingMapHelper.resume()
    }

    /**
     * Undoes onViewCreated: removes the layout listener, flushes pending reading data, detaches
     * the adapter from the list and disposes subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mReadingMapHelper.flush()
        recyclerView?.setAdapter(null)
        subscription.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    fun getContentView(): View = requireView()


    /**
     * Consumes query submission by returning true and does nothing else.
     */
    private class SearchQueryListener : SearchView.QueryTextListener() {

        override fun onQuerySubmit(query: String): Boolean {
            return true
        }
    }

    companion object {

        /**
         * Starting value for the stored visible range.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun postEvent(fragment: FlowFragment, type: ViewControl.ControlType, view: View?, transitionRes: Int, object1: Any?) {
            EventBus.instance.post(ViewControl(type, null))
        }
    }

    /**
     * Sets the new language, and for top news also points both feed cursors at the last key in the
     * visible range. The range starts one row above the first visible row: with rows 5 to 9
     * visible, it scans 4 to 9. When row 0 is first, topPosition is -1 and the cursors stay
     * unchanged. The list then reloads, and the language update runs after the first load.
     */
    override fun setTranslation(translation: TranslationLanguages.Language) {
        adapter.dataSource.setLanguage(translation.code)

        state.let {
            if (it == ReadingSource.TopNews) {
                val topPosition = layoutManager.findFirstVisibleItemPosition() - 1
                val bottomPosition = layoutManager.findLastVisibleItemPosition()

                var token: String? = null
                if (topPosition >= 0 && bottomPosition != -1)
                    for (i in Math.max(0, topPosition)..bottomPosition) {
                        val feedUiItem = adapter.getItem(i)!!
                        if (feedUiItem.item != null && feedUiItem.item?.key != null) token =
                            feedUiItem.item?.key
                    }

                if (token != null) {
                    (adapter.dataSource as HomeFeed).apply {
                        olderCursor = token
                        newerCursor = token
                    }
                }
            }
        }
        runAfterScrollRestore(
            Runnable {
                updateTranslationLanguage(translation)
            }
        )
    }

    /** Shows the "translated into" disclaimer (TaskRunnable 8) once the list is reloaded. */
    private fun updateTranslationLanguage(translation: TranslationLanguages.Language) {
        TaskRunnable(this, translation, 8).run()
    }

    /**
     * A property initializer, so it exists before onViewCreated registers it. On each layout
     * change it replaces an open popup with the text options sheet. It then posts a callback that
     * runs after the current layout pass.
     */
    private val layoutChangeListener = object : RecyclerViewEx.LayoutChangeListener() {
        override fun onLayoutChanged() {
            if (this@FlowFragment::mActionWindow.isInitialized && mActionWindow.isShowing) {
                mActionWindow.dismiss()
                showDialogAfterDismiss()
            }

            view?.post(ActionCallback(this@FlowFragment, 8))
        }
    }
}
