/*
 * Hosts the reading flow's stack of fragments and turns events from the home feed and the article
 * presenter into navigation. onAttach sets up the shared ArticlePreviewViewModel with the
 * presenter, its listener and the home feed listener, and the other methods reach them through
 * flowViewModel. Listener events push fragments, open newspapers or forward to the external
 * articleListener. applyMode switches the reading source and keeps the service field equal to the
 * presenter's service. The selected mode is read from whichever fragment is on top, so it changes
 * as fragments are pushed and popped.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.analytics2.AnalyticsTracker
import article.ArticleFragment
import app.ralraro.BookmarksFragment
import app.ralraro.SearchFragment
import app.ralraro.TextViewFlowFragment
import app.issue2.Article
import app.libraryversion.TaggedHolder
import app.talverex.ArticleCommentListener
import app.talverex.TalveRexPresenter
import app.talverex.TranslatedArticleView
import app.talverex.ReadingSource
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.connection.NetworkUtils
import app.di3.PressReaderApp
import app.reading.dialogs.TranslationDialog
import app.discussion.Comment
import app.discussion.IssueClip
import app.download2.Issue
import homefeed.MonitorFeed
import homefeed.SourceFactory
import app.flow.ui.ArticlePreviewViewModel
import app.flow.ui.RouterLayoutChangeListener
import app.reading.fragments.BaseController
import app.reading.header.DataProviderFragment
import homefeed2.HomeEvent
import homefeed2.HomeFeedFragment
import app.di4.AppComponent
import app.di4.AppComponentImpl
import articles.events.HomeFeedListener
import app.monitor.Monitor
import app.navigation.Navigator
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.resources.TranslationLanguages
import query.SearchParams
import app.callbacks.SessionActivity
import state.ExpandableListState
import translate.prompt.AutoTranslatePrompt
import java.util.Locale
import io.reactivex.disposables.CompositeDisposable

open class FlowRouterFragment : RouterFragment() {
    companion object {
        /**
         * Passed as both numeric arguments to showMenu when a home feed article menu is opened.
         */
        private const val NO_VALUE = 0
    }

    private val disposables = CompositeDisposable()

    /**
     * Set only by the SmartFlow branch of applyMode and kept across later calls; while non-null,
     * applyMode looks up the service by its serviceName, and the translation menu passes it as the
     * dialog's issue.
     */
    var smartFlowSection: Issue? = null
    /**
     * Only consulted by handleBackPress when at most one fragment is stacked.
     */
    var backNavigationEnabled = true
    /**
     * Shared with the presenter: applyMode writes the same value to both so searches and rebinds
     * use the service the presenter holds.
     */
    var service: Service? = null
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The factory lambda reads viewModelProvider, so touching flowViewModel before onAttach
     * assigns it throws UninitializedPropertyAccessException.
     */
    val flowViewModel: ArticlePreviewViewModel by viewModels { viewModelProvider }

    /**
     * Mode comes from the top fragment's own state; any other fragment type, or an empty stack,
     * gives null.
     */
    fun getSelectedMode(): ReadingSource? = topBaseFragment?.let {
        when (it) {
            is FlowFragment -> it.state
            is ArticleFragment -> it.getMode()
            is TextViewFlowFragment -> it.viewType
            else -> null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before the flowViewModel block below, since the lazy view model needs this
        // factory on first access.
        viewModelProvider = (AppComponent.ComponentHolder.INSTANCE.getComponent() as AppComponentImpl).mainProvider.get()
        addOnBackStackChangedListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Notifies the article listener when a view is created while exactly one fragment
                // is stacked, so it hears about the stack going from empty to one.
                if (fragmentCount == 1) {
                    flowViewModel.articleListener?.onFragmentsChanged()
                }
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                // Paired with the check above: the listener hears again once the last fragment is
                // detached.
                if (fragments.isEmpty()) {
                    flowViewModel.articleListener?.onFragmentsChanged()
                }
            }
        })
        // The presenter gets its listener here, so presenter callbacks are handled by
        // TalveRexListenerImpl for the rest of this router's life.
        flowViewModel.apply {
            talveRexPresenter = TalveRexPresenter(context)
            talveRexPresenter?.listener = TalveRexListenerImpl()
            homeFeedListener = HomeFeedListenerImpl(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every layout pass of the router's root view is reported to a RouterLayoutChangeListener
        // bound to this router.
        view.addOnLayoutChangeListener(RouterLayoutChangeListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears NewspaperOpenHelper's shared state along with this router, then disposes the
        // composite; a disposed CompositeDisposable disposes anything added to it later at once.
        NewspaperOpenHelper.dispose()
        disposables.dispose()
    }

    /**
     * Confirming runs success if given; cancelling opens authorization through this router's
     * dialogRouter, as RunnableDialogCallback below does.
     */
    fun showAuthDialog(from: TranslationLanguages.Language?, to: TranslationLanguages.Language?, success: Runnable?) {
        AutoTranslatePrompt().show(
            requireContext(),
            AutoTranslatePrompt.TranslationContent(from, to),
            AnalyticsTracker.DownloadOrigin.DOWNLOADED_ARTICLE,
            RunnableDialogCallback(success, this)
        )
    }

    override fun onActivityResult(aRequestCode: Int, aResultCode: Int, aData: Intent?) {
        // The presenter sees every result first; only request code 30001 is handled further here.
        flowViewModel.talveRexPresenter?.presenter?.onActivityResult(aRequestCode, aResultCode, aData)

        if (aRequestCode == 30001) {
            // The attachment goes to the top fragment's add_comment_view only when the result
            // carries a URI and more than one fragment is stacked; otherwise it is dropped.
            if (aData?.data != null && fragmentCount > 1) {
                (topBaseFragment?.view?.findViewById<View>(R.id.add_comment_view) as? AddCommentView)?.uploadAttachment(aData.data)
            }
        }
    }

    inner class HomeFeedListenerImpl(private val attachContext: Context) : HomeFeedListener {
        /**
         * Offline, a toast is shown and nothing is forwarded; online, the action reaches
         * articleListener only when a comment is present.
         */
        override fun onArticleAction(article: Article?, comment: Comment?) {
            val isConnected = NetworkUtils.isConnected()
            if (!isConnected) {
                Toast.makeText(
                    context, PressReaderApp.getInstance().applicationContext.getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG
                ).show()
            }

            if (isConnected && comment != null) {
                flowViewModel.articleListener?.onCommentAction(article, comment)
            }
        }

        override fun onLoadingChanged(hasContent: Boolean) {
        }

        override fun onArticleRemoved(article: Article) {
            // Reopens the given article in the activity's primary fragment.
            pageController.openArticle(activityAsMain?.primaryFragment, article)
        }

        override fun onArticleMenu(article: Article, anchor: View?) {
            flowViewModel.talveRexPresenter?.showMenu(article, NO_VALUE, NO_VALUE, anchor, true)
        }

        /**
         * Uses the same back rules as the system back press.
         */
        override fun onHeaderClick() =
            handleBackPress()

        override fun onSectionMenu(clip: IssueClip?, anchor: View) {
            flowViewModel.talveRexPresenter?.showArticleMenu(clip, anchor)
        }

        override fun onArticleTagClick(article: Article?, commentId: String?) {
            flowViewModel.talveRexPresenter?.showComments(article, commentId, false)
        }

        override fun onRefresh() {
        }

        override fun onArticleClick(symbol: Article) {
            // Opens the article with whatever mode the top fragment reports at the moment of the
            // click.
            openArticleFragment(symbol, null, getSelectedMode())
        }

        override fun onSectionSelected(symbolInfo: HomeFeedSection) {
            // Section types 0 and 4 open a tagged section, 6 opens it untagged and 7 builds a
            // monitor list; any other type does nothing.
            when(symbolInfo.type) {
                0 -> pageController.openHomeFeedSectionTagged(this@FlowRouterFragment, symbolInfo, "topnews")
                4 -> pageController.openHomeFeedSectionTagged(this@FlowRouterFragment, symbolInfo, "readerschoice")
                6 -> pageController.openHomeFeedSection(this@FlowRouterFragment, symbolInfo)
                7 -> {
                    // The monitor id is the second underscore-separated part of sectionId, so
                    // "monitor_42" gives 42L; an id without an underscore or with a non-numeric
                    // part throws.
                    val monitorFeed = MonitorFeed(service, Monitor(
                        java.lang.Long.parseLong(
                            symbolInfo.sectionId.split("_").toTypedArray()[1]), symbolInfo.title))
                    BookmarksFragment.newInstance(true, null).also {
                        // Pushed before its adapter and toolbar are set, and the adapter is then
                        // attached to the list if the list already exists.
                        pushFragment(it)
                        it.adapter = it.createDataSource(monitorFeed)
                        if (it.isToolbarTitleVisible) {
                            it.mToolbarTitle.text = monitorFeed.title
                            it.updateToolbar()
                        } else {
                            it.setToolbarTitle(monitorFeed.title)
                        }
                        it.recyclerView?.run {
                            adapter = it.adapter
                        }
                    }
                }
            }
        }

        override fun onArticleBookmark(article: Article?) {
            // The article is handed to a new DataProviderFragment pushed on top of the stack.
            pushFragment(DataProviderFragment().also { it.articleSource = article })
        }

        override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
            // The activity is looked up from the context captured at onAttach, not from the
            // fragment's current context.
            val currentActivity = Navigator.getActivity<SessionActivity>(attachContext)
            // Opened as a root issue, refreshed even if already up to date, with no extra
            // callback.
            NewspaperOpenHelper.openOrDownload(currentActivity as SessionActivity?, IssueOpener.OpenOptions(newspaperInfo).apply {
                isRefreshIfUpToDate = true
                isRoot = true
            }, null)
        }

        override fun onMoreClick() {
        }

        override fun onArticleShare(article: Article) {
            // The feed source falls back from the top flow fragment to the view model's content
            // loader, like openArticleFragment but without a default.
            pageController.openNewspaper(dialogRouter, article = article, feedProvider = getTopFlowFragment()?.adapter?.dataSource ?: flowViewModel.contentLoader?.dataSource)
        }
    }

    fun showArticle(aArticle: Article?, aIsSameSection: Boolean, aIsBack: Boolean) {
        // Hides the soft keyboard of whatever view has focus before the flow is cleared.
        requireActivity().currentFocus?.run {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(windowToken, 0)
        }
        // With no article, the view model's imageLoader is passed instead; the listener is told
        // first, then every stacked fragment is popped.
        flowViewModel.articleListener?.onArticleLoaded(aArticle ?: flowViewModel.imageLoader, aIsSameSection, aIsBack)
        popAllFragments()
    }

    fun applyMode(mode: ReadingSource, state: ExpandableListState) {
        when (mode) {
            ReadingSource.SmartFlow -> {
                smartFlowSection = state.value as Issue?
                flowViewModel.talveRexPresenter?.issue = smartFlowSection
            }
            ReadingSource.TopNews -> {
                val fragment = topBaseFragment
                if(fragment !is HomeFeedFragment)
                    // TopNews requires the top fragment to be a HomeFeedFragment; any other top
                    // fragment, or none, throws before the feed is initialized.
                    throw NullPointerException()

                fragment.viewModel.setAction(HomeEvent.Initialize.INSTANCE)
            }
            // If the top fragment already shows bookmarks it is rebound; otherwise a new bookmarks
            // fragment is pushed with the user name.
            ReadingSource.Bookmarks -> run {
                val user = androidx.recyclerview.widget.g_2.a()
                val username = user?.userInfo?.userName
                val infoImpl = Collection.createAll()
                val fragment = topBaseFragment
                if (service == null) {
                    val newService = androidx.recyclerview.widget.g_2.a()
                    service = newService
                    flowViewModel.talveRexPresenter?.service = newService
                }
                if(fragment is BookmarksFragment) {
                    val currentService = service
                    // Leaves only this branch, which also skips the analytics call below; the
                    // service update after the when still runs.
                    if (currentService == null || username == null) return@run
                    fragment.bindCollection(currentService, username, emptyList(), infoImpl)
                } else {
                    pushFragment(BookmarksFragment.newInstance(false, username))
                }
                PressReaderApp.getInstance().analyticsTracker.showCollectionDetails(requireActivity(), infoImpl)
            }
            else -> {}
        }

        // Runs for every mode, so the service set inside the Bookmarks branch is replaced here; a
        // section left by an earlier SmartFlow call still selects the service by name.
        val serv = if (smartFlowSection != null) {
            PressReaderApp.getInstance().router.getService(smartFlowSection?.serviceName)
        } else {
            androidx.recyclerview.widget.g_2.a()
        }

        service = serv
        flowViewModel.talveRexPresenter?.service = serv
    }

    fun handleBackPress() {
        // With more than one fragment back is always handled; with one or none, for example at the
        // feed root, only when backNavigationEnabled is true.
        if(fragmentCount > 1) {
            handleBack()
        } else if (backNavigationEnabled) {
            handleBack()
        }
    }

    fun pushFragment(invitationController: BaseController) {
        // Every fragment this router pushes goes through this path with the same fade animation.
        addFragment(invitationController, null) {
            androidx.activity.k_2.setFadeAnimations(this)
        }
    }

    fun openArticleFragment(article: Article, language: TranslationLanguages.Language?, pressedSource: ReadingSource?) {
        val flowFragment = getTopFlowFragment()
        // Falls back from the top flow fragment's provider to the view model's flow adapter's, then
        // to the default source.
        val feedProvider = flowFragment?.adapter?.dataSource ?: flowViewModel.contentLoader?.dataSource ?: SourceFactory.creator.create()
        // The fourth argument is true only when the source is TextView.
        PressReaderApp.getInstance().navigator.openNewspaper(
            activityAsMain?.primaryFragment, language, pressedSource, pressedSource == ReadingSource.TextView, false, article, flowViewModel.dataStore, feedProvider
        )
    }

    fun submitComment(article: Article?, comment: Comment) {
    }

    fun setArticleListener(listener: ArticleCommentListener?) {
        flowViewModel.articleListener = listener
    }

    fun showArticleMenu(article: Article?) {
        val topFragment = topBaseFragment
        var translatedLanguage: TranslationLanguages.Language? = null
        // Because && binds tighter than ||, an original-language entry is built when the top view
        // is translated into another language, say "en" for an "fr" article, or when the mode is
        // TextView at all.
        if(topFragment is TranslatedArticleView && article != null) {
            val languageIso = article.language
            val translateLang = topFragment.translatedLanguageIso
            if(translateLang != null && translateLang != languageIso || getSelectedMode() == ReadingSource.TextView) {
                // The entry is the article language's display name followed by the show_original
                // text in parentheses.
                val name = Locale(languageIso).displayName
                translatedLanguage = TranslationLanguages.Language(
                    languageIso,
                    name + java.lang.String.format(" (%s)", getString(R.string.show_original)),
                    emptyArray<String>()
                )
            }
        }

        // The dialog gets the article, the current mode and the SmartFlow section, and its
        // selection goes back to the top fragment.
        TranslationDialog(context, translatedLanguage).apply {
            theme = R.style.Theme_Pressreader_Info_Dialog_Alert
            this.article = article
            mode = getSelectedMode()
            issue = smartFlowSection
            listener = object : TranslationDialog.Listener {
                override
                fun onTranslationSelected(language: TranslationLanguages.Language?) {
                    // Assumes the top fragment is still a TranslatedArticleView when a language is picked;
                    // otherwise the cast throws.
                    val fragment = topBaseFragment as TranslatedArticleView

                    // Untranslated articles, or ones whose translation matches their own language,
                    // go through the fragment.
                    if(fragment.translatedLanguageIso == null || fragment.translatedLanguageIso == article?.language){
                        fragment.setTranslation(language)
                    }
                }
            }
        }.show()
    }

    fun getTopFlowFragment(): FlowFragment? {
        // Scans from the newest fragment down, so the flow fragment closest to the top wins even
        // under other fragment types.
        for(fragment in fragments.asReversed()){
            if(fragment is FlowFragment)
                return fragment
        }
        return null
    }

    private inner class TalveRexListenerImpl : TalveRexPresenter.TalveRexListener {
        override fun onArticleView(article: Article, view: View) {
            // In SmartFlow, or with no mode, the article opens inside this flow as a back move;
            // otherwise its issue is opened as a new root, clearing history.
            if (getSelectedMode() == ReadingSource.SmartFlow || getSelectedMode() == null) {
                showArticle(article, false, true)
            } else {
                val serviceName = article.issue?.issueId
                // The issue id is parsed into NewspaperInfo and given the article's issue date.
                val nwi = NewspaperInfo.fromString(serviceName).apply {
                    date = article.issue?.date
                }
                val currentActivity = Navigator.getActivity<SessionActivity>(context)
                NewspaperOpenHelper.openOrDownload(currentActivity as SessionActivity?, IssueOpener.OpenOptions(nwi).apply {
                    isRefreshIfUpToDate = true
                    isRoot = true
                    isClearHistory = true
                    isPopularForToday = true
                }, null)
            }
        }

        override fun onArticleOpen(article: Article?) {
            // The listener is told first; in SmartFlow the stack is then cleared through
            // showArticle, which reports again with the imageLoader fallback.
            flowViewModel.articleListener?.onArticleLoaded(article, false, true)

            // currentSource reads the top FlowFragment, which can differ from getSelectedMode when
            // another fragment is on top.
            if(currentSource() == ReadingSource.SmartFlow)
                showArticle(null, false, false)
        }

        fun onArticleUpdated(articleId: String) {
            // Refreshes every stacked flow list and rebinds every article details view with its
            // own values and this router's service.
            for (fragment in fragments) {
                when(fragment){
                    is FlowFragment -> fragment.recyclerView?.adapter?.notifyDataSetChanged()
                    is ArticleFragment -> fragment.articleDetailsView?.run {
                        bindArticle(article, service, documentId, selectedImage, mode, translatedLanguage)
                    }
                }
            }
        }

        override fun onSearch(query: String) {
            // Searches run against the router's current service.
            pushFragment(SearchFragment(service, SearchParams(query)))
        }

        fun onMenuClick(article: Article, anchor: View) =
            showArticleMenu(article)

        /**
         * Both pendingArticle and currentSource read the top FlowFragment and give null when none
         * is stacked.
         */
        override fun pendingArticle() =
            getTopFlowFragment()?.adapter?.dataSource

        override fun currentSource() =
            getTopFlowFragment()?.state

        override fun onAdClick(ad: TaggedHolder?) {
        }

        override fun onArticleClose(article: Article?) {
        }
    }

    /**
     * Bridges the auto-translate prompt to this router.
     */
    class RunnableDialogCallback(private val runnable: Runnable?, private val fragment: FlowRouterFragment) : AutoTranslatePrompt.PromptCallback {

        override fun onConfirm() =
            runnable?.run() ?: Unit

        override fun onCancel() =
            PressReaderApp.getInstance().navigator.showAuthorization(fragment.dialogRouter)
    }
}
