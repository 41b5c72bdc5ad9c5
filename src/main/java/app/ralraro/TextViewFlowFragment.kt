/*
 * Shows an issue's articles as a vertical text feed, with a toolbar that names the current page
 * and an animated page preview. Concrete views are bound in onViewCreated, and several helpers are
 * lazy and call requireView, so they can only be touched once the view exists. Scrolling and
 * onDataLoaded both turn a list position into an Article through getArticleAt, then refresh the
 * page preview and the toolbar title. The translation state starts as the data provider's
 * languageLocale and goes through updateLoadingState into setLoadingState. That method drives the
 * blocking overlay and the translation badge.
 */
package app.ralraro

import android.app.Activity
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.u0_2
import androidx.appcompat.widget.v0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ActionHandler
import app.article.actions.ArticleActionsBuilder
import app.navigation.Navigator
import app.article.view.FeedViewHolderFactory
import app.talverex.ReadingSource
import app.authorization.ui.BoundClickListener
import app.callbacks.ClickDispatcher
import app.callbacks.DialogClickDispatcher
import app.catalog.Newspaper
import app.collections2.ArticleAdapter
import app.connection.Resource
import app.di3.PressReaderApp
import app.display.AppUtils
import app.articles.ArticleRowItem
import app.articles.LayoutGroupItem
import app.feed2.ArticleItem
import app.feed2.ArticleGroupItem
import app.feed2.TitleItem
import app.issue2.Article
import app.reading.dialogs.TranslationDialog
import app.resources.TranslationLanguages
import app.tasks.ActionCallback
import app.translation.ViewType
import app.ui.actions.ViewClickListener
import app.ui2.installInsetsListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import homefeed.IssueFeedProvider
import java.util.Locale
import kotlin.jvm.internal.Ref

class TextViewFlowFragment : FlowFragment() {
    lateinit var bottomToolbar: FrameLayout
    lateinit var   logoImageView :ImageView
    lateinit var tocButton : ImageView
    lateinit var  toolbarTextView: TextView
    lateinit var  toolbarCurrentPosition: TextView
    lateinit  var  categoryHeaderHolder : View
    lateinit  var  collapsingToolbarLayout:CollapsingToolbarLayout

    /**
     * Returned by getState and handed to the adapter and to the translation dialog, so all three
     * report the same reading source.
     */
    var viewType: ReadingSource = ReadingSource.TextView

    override fun getState(): ReadingSource {
        return viewType
    }

    /**
     * Built on first access, so the activity is found from the context then; touching it
     * before attach risks a null context.
     */
    val presenter = lazy {
        ArticleActionsBuilder(Navigator.getActivity<Activity>(context)).apply {
            listener = CardClickHandler(this@TextViewFlowFragment)
        }.build()
    }

    /**
     * Lazy, so its mode is set only once, at first access, which must come after the view is
     * created.
     */
    val translationBadgeView by lazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view)!!.apply {
            mode = TranslationBadgeView.TranslationBadgeMode.AUTO_TRANSLATION
        }
    }
    private val listenButton by lazy {
        requireView().findViewById<View>(R.id.iv_tools_listen)!!.apply {
            setOnClickListener(com.appboy.ui.inappmessage.views.a_2(this@TextViewFlowFragment, 5))
        }
    }

    /**
     * The icon is chosen once, at first access, from the catalog entry for the issue's cid. A
     * missing entry, or one that is not a favorite, shows the empty icon. The entry is put in a
     * mutable holder that is passed to the click listener together with the fragment and the
     * button.
     */
    private val favoriteButton by lazy {
        requireView().findViewById<ImageView>(R.id.tools_favorite)!!.apply {
            val newspaper = Ref.ObjectRef<Newspaper?>()
            val favoriteItem = getFavoriteItem()
            setImageResource(if (favoriteItem != null && favoriteItem.favorite)
                R.drawable.ic_favorite_white
            else
                R.drawable.ic_favorite_empty_white)
            newspaper.element = favoriteItem
            setOnClickListener(com.appboy.ui.contentcards.view.a_2(newspaper, this@TextViewFlowFragment, this, 1))
        }
    }
    private val loadingBlockingView by lazy {
        requireView().findViewById<View>(R.id.flLoading)!!.apply {
            setOnClickListener(ViewClickListener.BACK_ACTION)
        }
    }
    /**
     * The service comes from the library item's serviceName, or the default if that is missing.
     * The item is looked up again for the second argument with a non-null assertion, so a missing
     * library item id in args throws here.
     */
    val dataProvider by lazy {
        IssueFeedProvider(getLibraryItem()?.run {
            PressReaderApp.getInstance().getRouter().getServiceOrDefault(serviceName)
        }, getLibraryItem()!!)
    }
    /**
     * Shares the fragment's pdfDocumentController. A click goes through FlowClickListener mode 1
     * to open the visible article.
     */
    private val animatedPagePreview by lazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview)!!.apply {
            this.pdfDocumentController = this@TextViewFlowFragment.pdfDocumentController
            this.setOnClickListener(FlowClickListener( this@TextViewFlowFragment , 1))
        }
    }
    private fun getFavoriteItem() = PressReaderApp.getInstance().catalog.findByCid(null, dataProvider.issue.cid)
    private fun getLibraryItem() = PressReaderApp.getInstance().storage.findById(args.getLong("my_library_item_id"))
    override fun onDestroy() {
        // Checking isInitialized keeps destruction from building the presenter just to dismiss it.
        if (presenter.isInitialized()) presenter.value.dismiss2()
        super.onDestroy()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the overlay and the badge from the current adapter content after a
        // configuration change.
        updateLoadingState(isAllPlaceholders())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomToolbar = view.findViewById(R.id.bottom)!!

        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)!!;
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)!!;
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)!!;
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)!!;
        collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)!!;
        tocButton = view.findViewById(R.id.toolbar_toc)!!;
        tocButton.setOnClickListener(com.appboy.ui.inappmessage.views.b_2(this, 7));

        categoryHeaderHolder.visibility = View.VISIBLE;
        tocButton.visibility = View.VISIBLE;

        // Reading listenButton here forces its lazy setup, so its click listener is attached
        // before it is shown.
        val isNeedShowVoicing = canListen();
        listenButton.visibility = if (isNeedShowVoicing) View.VISIBLE else View.GONE;

        // The local read forces the lazy setup, which sets the icon and the click listener before
        // visibility is applied.
        val favoriteButton = favoriteButton
        val app = PressReaderApp.getInstance();
        // The favorite button appears only when favorites are enabled and the router lists no
        // services.
        val favoriteButtonVisible = app.getAppConfiguration().featureFlags.favouriteEnabled && app.getRouter().getAllServices().isEmpty();
        favoriteButton.visibility = if (favoriteButtonVisible) View.VISIBLE else View.GONE;

        val root = view.findViewById<View>(R.id.root)!!;
        installInsetsListener(root);

        val toolbarExtender = view.findViewById<View>(R.id.toolbar_extender)!!;
        toolbarExtender.visibility = View.GONE;

        // Uses the white masthead image if its file exists on disk; otherwise the toolbar shows
        // the issue title as text.
        if (dataProvider.issue.getWhiteMastheadFile().exists()) {
            logoImageView.setImageBitmap(BitmapFactory.decodeFile(dataProvider.issue.getWhiteMastheadFile().getAbsolutePath()));
            logoImageView.setVisibility(View.VISIBLE);
            toolbarTextView.setVisibility(View.GONE);
        } else {
            logoImageView.setVisibility(View.GONE);
            toolbarTextView.setText(dataProvider.issue.title);
            toolbarTextView.setVisibility(View.VISIBLE);
        }

        val toolsMore = bottomToolbar.findViewById<View>(R.id.tools_more)!!;
        val fontButton = bottomToolbar.findViewById<View>(R.id.iv_tools_font)!!;
        val translateButton = bottomToolbar.findViewById<View>(R.id.tools_translate)!!;

        val isDownloaded = dataProvider.issue.isDownloaded;
        // Shown only for issues that are not downloaded and whose auto-translate offer for
        // TEXT_VIEW is exactly true; a missing map entry counts as false.
        val translateVisible = !isDownloaded && PressReaderApp.getInstance().cacheManager.autoTranslationManager.autoTranslateOffers[ViewType.TEXT_VIEW] == true;

        if (toolsMore != null) {
            // The more-tools and font buttons exclude each other: small screens get more-tools,
            // and large screens get the font button.
            toolsMore.visibility = if (!AppUtils.isLargeScreen()) View.VISIBLE else View.GONE;
        }
        fontButton?.visibility = if (AppUtils.isLargeScreen() ) View.VISIBLE  else View.GONE;
        translateButton?.visibility = if (translateVisible ) View.VISIBLE else View.GONE;

        fontButton?.setOnClickListener(ClickDispatcher(view, 6));
        translateButton?.setOnClickListener(DialogClickDispatcher(this, 5));
        toolsMore?.setOnClickListener(FlowClickListener(this, 0 ));
        collapsingToolbarLayout.contentScrim = null;
        collapsingToolbarLayout.statusBarScrim = null;
        adapter = ArticleAdapter (
                dataProvider,
                FeedViewHolderFactory (),
                internalListener,
                pdfDocumentController,
                dataSource,
                viewType,
                true,
                v0_2(this, 8),
                u0_2(this, 7),
                null);

        recyclerView?.run {
            adapter = this@TextViewFlowFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Starts at 0, so leaving the first row for row 3 passes a delta of 3 (a forward
                // swipe). A later move from 3 back to 1 passes -2 (a backward swipe).
                var lastPosition: Int = 0

                override fun onScrollStateChanged( recyclerView: RecyclerView,  newState: Int) {
                    // Runs on each scroll-state change, not on every scrolled pixel. The preview
                    // and title change only when the first visible row differs from the last one
                    // seen and maps to an article.
                    var uiPosition = (this@TextViewFlowFragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    getArticleAt(uiPosition)?.let { article ->
                        if (lastPosition != uiPosition ) {
                            updatePagePreview(uiPosition - lastPosition  , article)
                            updateToolbarTitle(article)
                            lastPosition = uiPosition
                        }
                    }
                }
            })
            // Keeps the existing left, top and right padding and replaces only the bottom padding
            // with the dimension resource.
            setPadding(paddingLeft, paddingTop, paddingRight, view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
        }

    }

    /**
     * Returns null for any position outside the adapter's items. A layout group yields the first
     * article of its group. A title row recurses to the next position, so a run of titles resolves
     * to the first article after it, or to null if the list ends first. For example, if position 2
     * is a title and position 3 is an article, position 2 returns the article at 3.
     */
    fun getArticleAt(position : Int): Article? {

        if (position in 0..(adapter.items.size - 1)) {
            val item = adapter.items[position ]
            if (item is ArticleRowItem) {
                return (item.item as ArticleItem).article
            } else if (item is LayoutGroupItem) {
                return (item.item as ArticleGroupItem).articles.first().article
            } else if (item?.item is TitleItem) {
                return getArticleAt(position + 1)
            } else if (item?.item is ArticleItem) {
                return (item.item as ArticleItem).article
            }
        }
        return null
    }
    /**
     * An empty adapter gives true. For any other view type, the else branch returns false from the
     * whole function at the first such row.
     */
    fun isAllPlaceholders(): Boolean {
        // Only view types 12 and 6 count as placeholders
        return ( 0..(adapter.itemCount -1)).none {
            when (adapter.getItemViewType(it)) {
                12 ,6 -> false
                else  ->  return false
            }
        }
    }
    /**
     * The empty-data text and the list are shown in turn: the text when every row is a
     * placeholder, otherwise the list.
     */
    fun onDataLoaded(scrollToFirst: Boolean) {
        val isAllPlaceholders = isAllPlaceholders()
         requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)!!.run {
            setText(R.string.newsfeed_recommended_card_halfempty)
            setVisibility(if (isAllPlaceholders) View.VISIBLE  else View.GONE)
        }
        recyclerView?.setVisibility(if (isAllPlaceholders) View.GONE  else View.VISIBLE)

        updateLoadingState(isAllPlaceholders)
        // Looks for the article whose page number equals the issue's currentPageNumber and, when asked,
        // scrolls it to the top.
        dataProvider.loadedArticles.find {
            it.fallbackPublication.pageIndex == (dataProvider.issue.currentPageNumber)
        }?.let {
            // If scrollToFirst is false, the matching article is found but nothing changes.
            if (scrollToFirst) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset (
                    adapter.positionOf(it), 0
                )
                // A delta of 0 makes updatePagePreview pass swipeForward as false and its last
                // flag as false.
                updatePagePreview(
                    0 , it)
                updateToolbarTitle(it)
            }
        }
        if ( ! isAllPlaceholders) {
            // firstLoad is cleared before the reload, so only the first load that has real content
            // starts a reload.
            val firstLoad = dataProvider.firstLoad
            dataProvider.firstLoad = false
            if (firstLoad)
                reloadAdapter(ActionCallback(this, 7))

        }
    }
    /**
     * The callback is set before reload so it is in place when the adapter fires it. The overlay
     * is shown only while a translation language is set; otherwise the state is cleared to idle.
     */
    private fun reloadAdapter(callback: Runnable) {
        adapter.onFirstLoad = callback
        adapter.reload(false)
        when {
            dataProvider.languageLocale != null -> {
                setLoadingState(Resource.Loading<Boolean>(null, 3), null);
            }
            else -> setLoadingState(Resource.Idle<Boolean>(), null);
        }
    }

    /**
     * When the issue is already in its original language, the dialog gets no alternative locale.
     * When it is translated, the dialog is offered the issue's own language, labelled with its
     * name followed by the show-original string in parentheses.
     */
    fun showInfoDialog() {
        val languageLocale = dataProvider.languageLocale;
        val issueLocale = dataProvider.issueLocale;

        val isIssueOriginLocale = languageLocale == null || languageLocale == issueLocale;
        val translatedLocale = if (isIssueOriginLocale) null else TranslationLanguages.Language(issueLocale.code,
            issueLocale.name + String.format(" (%s)", getString(R.string.show_original)), arrayOf())

        val dialog = TranslationDialog(context, translatedLocale).apply {
            theme = R.style.Theme_Pressreader_Info_Dialog_Alert
            mode = this@TextViewFlowFragment.viewType
            issue = dataProvider.issue
            listener = TranslationSelectListener(this@TextViewFlowFragment , issueLocale)
        }
        dialog.show();
    }
    fun updateToolbarTitle(article: Article) {
        val issue = dataProvider.issue;
        // The date uses the date_format_1 pattern in the device's default locale. If the issue has
        // articles, the article's pageIndex and the issue's fileSize are put into the title_page
        // format and joined to the date with a middle dot. If not, only the date is shown.
        val date = issue.getLocalizedName(resources.getString(R.string.date_format_1), Locale.getDefault());
        when {
            issue.articles != null -> {
                val articlePosition = String.format(getString(R.string.title_page),
                    article.fallbackPublication.pageIndex,
                    issue.fileSize)
                toolbarCurrentPosition.text= (date + " \u00B7 " + articlePosition);
            }
            else -> toolbarCurrentPosition.text =  (date);
        }
        toolbarCurrentPosition.visibility = View.VISIBLE;
    }

    /**
     * No translation language, or one equal to the issue locale, gives Idle. A different language
     * gives Idle when only placeholders are loaded, and otherwise Success with that language,
     * which lets the badge become clickable.
     */
    fun updateLoadingState(isAllPlaceholders: Boolean) {
        val languageLocale = dataProvider.languageLocale
        when (languageLocale) {
            dataProvider.issueLocale -> setLoadingState(Resource.Idle<Boolean>(), null);
            null    -> setLoadingState(Resource.Idle<Boolean>(), null);
            else    -> {
                when {
                isAllPlaceholders -> {
                    setLoadingState(Resource.Idle<Boolean>(), null);
                } else -> setLoadingState(Resource.Success<Boolean>(true , false), languageLocale);
                }
            }
        }
    }

    /**
     * The blocking overlay is visible only for Loading, and its click runs the back action. The
     * badge gets a click listener only when the config flag is on, the state is Success and a
     * language is given; in every other case its listener is cleared, so an old one does not stay
     * active.
     */
    fun setLoadingState(state: Resource<Boolean>,  language: TranslationLanguages.Language?) {
        loadingBlockingView.setVisibility(if (state is Resource.Loading<*>) View.VISIBLE else View.GONE);
        translationBadgeView.updateBadge(state);
        if (PressReaderApp.getInstance().getAppConfiguration().translation.badgeActionEnabled && state is Resource.Success<Boolean> && language != null) {
            translationBadgeView.setOnClickListener(BoundClickListener(this, language , 5));
        } else {
            translationBadgeView.setOnClickListener(null);
        }
    }
    /**
     * Does nothing if the article has no issue. A positive delta means a forward swipe. A delta of
     * 0 sends false as the last flag, so -2 sends swipeForward false with true, and 0 sends false
     * with false. The page link is built from the service named in the article's issue info, or
     * the default service, and the article's pageIndex.
     */
    fun updatePagePreview( i: Int, article: Article) {
        val articleIssue = article.issue ?: return;
        val swipeForward = i > 0;
        val firstPage = i == 0;
        animatedPagePreview.showPage(article, articleIssue.getShareUrl(PressReaderApp.getInstance().getRouter().getServiceOrDefault(article.issue?.getIssueInfo()?.serviceName), article.fallbackPublication.pageIndex), swipeForward, !firstPage);
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to the container here. The lazy view lookups above all depend
        // on this layout being the fragment's view.
        return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)
    }

}
