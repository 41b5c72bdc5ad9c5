/*
 * Shows one home-feed section as a scrolling article list under a collapsing toolbar, and
 * remembers the top visible article of each section. The section, service and category come from
 * fragment arguments. The feed provider is taken from, or stored into, the activity-scoped
 * CacheViewModel under the section id, so a recreated fragment finds the same provider. onAttach
 * has to set the view-model factory before viewModel or dataProvider is first read. onViewCreated
 * binds and themes the toolbar and attaches collapse tracking once layout is known. It then builds
 * the ArticleAdapter over the provider and records the top visible article in viewModel.pending as
 * the list scrolls, and onPressLater reads that value back.
 */
package app.ralraro

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.view.TopicSectionViewHolder
import app.talverex.ReadingSource
import app.di3.PressReaderApp
import app.di4.AppComponent
import app.di4.AppComponentImpl
import app.reader.views.WindowUtils
import app.ui.menu.MenuItem
import app.viewmodel.CacheViewModel
import app.collections2.ArticleAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import homefeed.CategoryFeedProvider
import state.ScreenState
import io.reactivex.android.schedulers.AndroidSchedulers

class SectionFlowFragment() : FlowFragment() {

    companion object {
        /**
         * Used as the offset a reused provider is reset to, and as the fallback list position when
         * no layout manager is present.
         */
        const val ZERO_VALUE: Int = 0
    }

    /**
     * Reported by getState and passed to the ArticleAdapter. Its default is Category.
     */
    var sectionType: ReadingSource = ReadingSource.Category

    override fun getState(): ReadingSource? = sectionType

    lateinit var toolbarIcon: ImageView
    lateinit var toolbarSearch: ImageView
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    lateinit var holder: LinearLayout
    lateinit var categoryHeaderHolder: View
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * False by default. The follow menu item is added only when this is set and the provider is an
     * interest with an interest id.
     */
    var showFollow = false

    val serviceProvider = lazy {
        // The as? cast gives null when the stored parcelable is missing or is not a Service.
        args.getParcelable<Parcelable>(ARG_SERVICE) as? Service
    }
    val sectionLazy = lazy {
        // Falls back to a section named "default" when the argument is missing or of another type.
        args.getParcelable<Parcelable>(ARG_SECTION) as? HomeFeedSection ?: HomeFeedSection("default")
    }
    val category = lazy {
        // Empty string when no category argument was stored.
        args.getString(ARG_CATEGORY, "")
    }
    /**
     * The activity is the owner, so fragments of the same activity share this view model and it
     * outlives this fragment's view. The factory comes from the lateinit viewModelProvider, so
     * reading viewModel before onAttach throws.
     */
    val viewModelLazy = viewModels<CacheViewModel>(
            ownerProducer = { requireActivity() },
            factoryProducer = { viewModelProvider }
    )
    val dataProviderLazy = lazy {
        // A cached provider is reused with its enabled flag cleared and its offset set back to
        // ZERO_VALUE.
        val provider = with(viewModel.cache) {
            get(section.sectionId) as? CategoryFeedProvider
        }?.apply {
            enabled = false
            offset = ZERO_VALUE
        }

        // When nothing is cached under the id, or the cached object is not a CategoryFeedProvider,
        // a new provider is built and stored under the section id for later instances.
        provider ?: CategoryFeedProvider(serviceProvider.value, section, category.value).apply {
            viewModel.cache.put(section.sectionId, this)
        }
    }

    /**
     * Each of these getters forwards to a lazy that is evaluated once per fragment instance.
     */
    val section: HomeFeedSection
        get() = sectionLazy.value

    val dataProvider: CategoryFeedProvider
        get() = dataProviderLazy.value

    val viewModel: CacheViewModel
        get() = viewModelLazy.value

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast expects the app component to be AppComponentImpl and throws ClassCastException
        // otherwise.
        viewModelProvider = (AppComponent.ComponentHolder.INSTANCE.component as AppComponentImpl).mainProvider.get()
    }

    override fun buildMenuItems(): ArrayList<MenuItem> {
        val actionItems = super.buildMenuItems()
        // Reading dataProvider here creates or fetches the provider if it was not yet accessed.
        if (showFollow && dataProvider.isInterest && dataProvider.interestId != null) {
            val screen = ScreenState.getPlaceholder()
            actionItems.add(
                    MenuItem(
                            0,
                            R.drawable.ic_follow_boxed,
                            resources.getString(R.string.follow),
                            null,
                            InterestDialogCallback(
                                    screen,
                                    this
                            )
                    )
            )
        }
        return actionItems
    }

    /**
     * Marks the back button visible and swaps the home icon for a back arrow.
     */
    override fun setBackButtonListener(listener: View.OnClickListener) {
        backButtonVisible = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
        homeIcon.setOnClickListener(com.appboy.ui.widget.b_2(listener, this, 4))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarIcon = view.findViewById(R.id.iv_icon)!!
        toolbarSearch = view.findViewById(R.id.search)!!
        toolbarTitle = view.findViewById(R.id.tv_title)!!
        holder = view.findViewById(R.id.title_holder)!!
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)!!
        categoryHeaderHolder = view.findViewById<View>(R.id.category_header_holder)!!
        val analytics = PressReaderApp.getInstance().navigator

        // When the navigator reports the router fragment as visible, the search icon is hidden.
        // When there is no router fragment, the search icon is left as it is.
        if (routerFragment != null) {
            if (analytics.isFragmentVisible(
                            view.context,
                            routerFragment!!
                    )
            ) {
                toolbarSearch.visibility = View.GONE
            } else {
                toolbarSearch.visibility = View.VISIBLE
            }
        }

        bottomBar.visibility = View.GONE
        val appBarLayout =
                view.findViewById<AppBarLayout>(R.id.article_flow_appbar)
        val collapsingToolbarLayout: CollapsingToolbarLayout =
                view.findViewById(R.id.article_flow_collapsing_toolbar_layout)!!

        val staticCollapsingToolbarParams =
                collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        val followButton =
                view.findViewById<Button>(R.id.follow_button)

        view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE
        // For interest sections, refresh events are observed on the main thread by ActionConsumer.
        // The subscription is kept with the fragment's other subscriptions.
        if (dataProvider.isInterest) {
            followButton.visibility = View.VISIBLE
            val screen = ScreenState.getPlaceholder()

            followButton.visibility = View.GONE
            subscription.add(
                    screen.getRefreshingSubject().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    ActionConsumer(
                                            screen,
                                            this,
                                            followButton,
                                            view,
                                            0
                                    )
                            )
            )
        }

        // The collapsing toolbar scrolls away with the list, stops at its collapsed height, and
        // snaps fully open or shut when scrolling ends.
        staticCollapsingToolbarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        menuNav.visibility = View.VISIBLE
        categoryHeaderHolder.visibility = View.VISIBLE
        // Waits until the title holder is laid out so that its height and on-screen rects are
        // real. The listener removes itself at the end, so it runs once and adds only one offset
        // listener.
        holder.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A pivot at the left edge and vertical centre keeps the title holder
                        // anchored on its left when it is scaled.
                        holder.pivotX = 0f
                        holder.pivotY = holder.height / 2f
                        val outRect =
                                WindowUtils.getVisibleRect(
                                        holder,
                                        view.context as Activity
                                )
                        val outRect2 =
                                WindowUtils.getVisibleRect(
                                        homeIcon,
                                        view.context as Activity
                                )
                        // This is the horizontal gap from the home icon's right edge to the title
                        // holder's left edge. For example, a holder left of 200 and an icon right
                        // of 72 give 128.
                        val totalScroll = outRect.left - outRect2.right
                        appBarLayout.addOnOffsetChangedListener(
                                AppBarOffsetListener(
                                        appBarLayout,
                                        totalScroll,
                                        this@SectionFlowFragment,
                                        followButton
                                )
                        )
                        holder.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
        // One TypedValue is reused. The first resolved colour has to be applied to the app bar
        // before the second resolve overwrites it, so the order of these calls matters.
        val themeAttrsTypedValue = TypedValue()
        view.context.theme.resolveAttribute(
                R.attr.feedCardBackground,
                themeAttrsTypedValue, true
        )
        appBarLayout.setBackgroundColor(themeAttrsTypedValue.data)
        view.context.theme.resolveAttribute(
                R.attr.navigationIconColor,
                themeAttrsTypedValue, true
        )
        DrawableCompat.setTint(
                homeIcon.drawable,
                themeAttrsTypedValue.data
        )
        DrawableCompat.setTint(
                menuNav.drawable,
                themeAttrsTypedValue.data
        )
        DrawableCompat.setTint(
                toolbarSearch.drawable,
                themeAttrsTypedValue.data
        )
        // An icon is shown, tinted with the section's colour, only when the resolver returns one
        // and the section is not an interest.
        val factory = TopicSectionViewHolder.ColorIconResolver
        val icon = factory.iconForSection(
                section.type,
                section.sectionName
        )
        if (icon != null && !dataProvider.isInterest) {
            toolbarIcon.setImageResource(icon)
            toolbarIcon.visibility = View.VISIBLE
            DrawableCompat
                    .setTint(
                            toolbarIcon.drawable,
                            factory.colorForSection(
                                    section.sectionName,
                                    view.context
                            )
                    )
        } else {
            toolbarIcon.visibility = View.GONE
        }
        toolbarTitle.text = section.title
        // The subtitle shows the provider's country name and is hidden when there is none.
        if (dataProvider.countryName != null) {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = dataProvider.countryName
        } else {
            toolbarSubtitle.visibility = View.GONE
        }
        // With both scrims null, collapsing the toolbar lays no colour overlay over the content or
        // the status bar.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null
        // onPressLater is passed to the adapter as a callback.
        adapter = ArticleAdapter(
                dataProvider,
                internalListener,
                pdfDocumentController,
                dataSource,
                sectionType,
                ::onPressLater
        )
        recyclerView?.adapter = adapter
        // The layout manager is captured once here. A manager of any other non-null type makes
        // this cast throw ClassCastException.
        val layoutManager = recyclerView?.layoutManager
                as LinearLayoutManager?
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The position is -1 when nothing is visible. A missing layout manager falls back
                // to position 0.
                val position = layoutManager?.findFirstVisibleItemPosition() ?: ZERO_VALUE
                if (position == -1) {
                    return
                }

                val article = adapter
                        .getArticleAt(position)

                if (article != null) {
                    // Each scroll overwrites the entry for this section id, so only the latest top
                    // article is kept.
                    viewModel.pending.put(section.sectionId, article)
                }
            }
        })
    }

    // On the first load the list goes back to the article last seen in this section.
    private fun onPressLater() {
        // Returns without scrolling when nothing stored for this section is an Article.
        val article = viewModel.pending[section.sectionId] as? app.issue2.Article ?: return
        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(adapter.positionOf(article), 0)
    }

}

/**
 * Keys under which the section, category and service are read from the fragment arguments.
 */
private const val ARG_SECTION = "arg_section"
private const val ARG_CATEGORY = "arg_category"
private const val ARG_SERVICE = "arg_service"
