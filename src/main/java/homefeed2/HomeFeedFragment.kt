/*
 * Shows a home feed list inside a flow fragment. It builds a list adapter over a feed keyed by an
 * optional article id from the arguments, and rebuilds that adapter each time the view model's
 * state emits. The view model factory is taken from the app component in onCreate, which must
 * happen before the view model is first used. The first visible item's position, article key and
 * top offset go into the saved-state bundle and are read back into fields in onCreate.
 * Pull-to-refresh asks the view model for a forced update, and each effect emission redraws the
 * current adapter.
 */
package homefeed2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.q0_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.flow.base.FlowFragment

import javax.inject.Inject

import app.talverex.ReadingSource
import app.collections2.ArticleCommentAdapter
import app.di4.AppComponent
import app.di4.AppComponentImpl
import app.reading.article.ImagePicker
import app.ui.menu.MenuItem
import ui.binding.CoordinatorBinding
import articles.events.HomeFeedListener
import callbacks.ArticleCallbacks
import homefeed.FeedProvider
import homefeed.HomeFeed

class HomeFeedFragment : FlowFragment() {

    private var _binding: CoordinatorBinding? = null
    private var mode: ReadingSource = ReadingSource.TopNews
    /**
     * Read from the arguments once, on first use; it is null when there are no arguments or the
     * key is absent.
     */
    private val injectedArticleId by lazy {
        arguments?.getString(ARTICLE_ID_KEY)
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The factory lambda runs on first access, so viewModelProvider must already be set (onCreate
     * does this); reading the lateinit field earlier throws.
     */
    val viewModel: HomeViewModel by viewModels {
        viewModelProvider
    }

    private var savedScrollPosition = RecyclerView.NO_POSITION
    /**
     * Starts as an empty string, but restoring can set it to null when the bundle lacks the key.
     */
    private var savedScrollArticleId: String? = ""
    private var scrollOffset: Int = 0

    override fun buildMenuItems(): ArrayList<MenuItem> {
        val items = super.buildMenuItems()

        return items
    }

    /**
     * Each call builds a new adapter and reattaches the list. It runs once from onViewCreated and
     * again on every state emission.
     */
    fun initFeed() {
        val feedProvider = HomeFeed(injectedArticleId)
        val feedListener = internalListener
        adapter = createPresenter(
            feedProvider, feedListener,
            pdfDocumentController,
            dataSource,
            mode,
            q0_2(this, 4)
        )

        recyclerView?.apply {
            adapter = getAdapter()
            overScrollMode = View.OVER_SCROLL_ALWAYS
        }

        getContentView().visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = AppComponent.ComponentHolder.INSTANCE
            .getComponent() as AppComponentImpl
        viewModelProvider = appComponent.mainProvider.get()

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 for a missing key, so a save with no layout manager restores
            // position 0, not NO_POSITION.
            savedScrollPosition = savedInstanceState.getInt(SCROLL_POSITION_KEY)
            savedScrollArticleId = savedInstanceState.getString(SCROLL_ARTICLE_KEY)
            scrollOffset = savedInstanceState.getInt(SCROLL_OFFSET_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws when a view required by the layout is missing
        _binding = CoordinatorBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    /**
     * Example: if position 3 is the first visible item and its view top is -40, the bundle gets 3,
     * that item's key and -40. When the position is NO_POSITION, the key is an empty string and no
     * offset is written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val scrollPosition = Bundle()

        if (layoutManager != null) {
            val position = layoutManager.findFirstVisibleItemPosition()
            val item = if (position != RecyclerView.NO_POSITION) adapter.getItem(position) else null
            val articleID = if (item != null) item.item.key else ""
            scrollPosition.putInt(SCROLL_POSITION_KEY, position)
            scrollPosition.putString(SCROLL_ARTICLE_KEY, articleID)

            // Saving offset in the list
            val view = if (position != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(position) else null
            if (view != null) {
                scrollPosition.putInt(SCROLL_OFFSET_KEY, view.top)
            }
        }

        // The entries are copied before calling super, so they travel with the rest of the
        // fragment state.
        outState.putAll(scrollPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView.setIconifiedByDefault(false)

        getToolbarHeader().visibility = View.GONE

        searchView.setIconifiedByDefault(false)

        val layoutBinding = _binding?.refreshBinding?.secondaryRefreshLayout

        // The spinner is cleared at once rather than when the update finishes.
        layoutBinding?.setOnRefreshListener {
            layoutBinding.isRefreshing = false
            viewModel.forcedUpdate()
        }

        val eventFlow = viewModel.effectFlow
        // The collector is bound to the view lifecycle: it pauses below STARTED and is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            eventFlow.collect { adapter.notifyDataSetChanged() }
        }

        val userStateFlow = viewModel.state
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            userStateFlow.collect { initFeed() }
        }

        // This direct call shows the list even before the state flow emits.
        initFeed()

        // Outside ePaper V2 the search text cannot take focus.
        if (!viewModel.appConfiguration.features.isEpaperV2) {
            val textView: View = searchView.textView
            textView.isFocusable = false
            textView.isFocusableInTouchMode = false
            textView.setOnTouchListener { _, _ ->
                // Returning false lets the touch event carry on to the normal handling.
                false
            }
        }
    }

    /**
     * mode is never reassigned here, so this always returns TopNews.
     */
    override fun getState(): ReadingSource = mode

    /**
     * initFeed passes pdfDocumentController as callbacks and dataSource as the ImagePicker, and
     * every call returns a new adapter.
     */
    fun createPresenter(
            feedProvider: FeedProvider?,
            listener: HomeFeedListener?,
            callbacks: ArticleCallbacks?,
            layoutManager: ImagePicker,
            mode: ReadingSource,
            runnable: Runnable?
    ): ArticleCommentAdapter = ArticleCommentAdapter(feedProvider, listener, callbacks, layoutManager, mode, runnable)

    companion object {
        private val INITIAL_VALUE = 0
        // The class-name prefix keeps these keys apart from others in the shared bundle. The
        // article id key is read from the arguments, not from saved state.
        private const val SCROLL_POSITION_KEY = "HomeFeedFragment.Home_feed_scroll_position"
        private const val SCROLL_OFFSET_KEY = "HomeFeedFragment.Home_feed_scroll_offset"
        private const val SCROLL_ARTICLE_KEY = "HomeFeedFragment.Home_feed_scroll_article_id"
        private const val ARTICLE_ID_KEY: String = "HomeFeedFragment.inject_article_id"
    }
}
