/*
 * Runs a reader screen for one library document. onCreate looks up the DocumentItem by issue id,
 * taken from the intent extras or the saved state. It then inflates the layout, builds an
 * ArticleCallbacks controller when PDF is supported, wires the render view and starts loading page
 * content off the main thread. Two render views sit in a ViewSwitcher, and showSinglePage,
 * showDoublePage and updateLayoutForOrientation pick the child by orientation and settings,
 * carrying zoom state and currentPage across the switch. Chrome (action toolbar, page toolbar,
 * system bars) goes through setControlsVisible and is hidden again by a runnable posted on the
 * main handler; onResume fills lifecycleDisposable, onPause clears it, and finish and onDestroy
 * both call releaseResources.
 */
package com.evsanor.pressreader.android.documents

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.i0_2
import androidx.appcompat.widget.u0_2
import androidx.fragment.app.FragmentContainerView

import app.analytics2.CompositeAnalyticsTracker
import app.auth2.ErrorConsumer
import app.authorization.ui.CallbackDispatcher
import bus.EventBus
import app.callbacks.DialogActionListener
import app.callbacks.ResultConsumer
import app.callbacks.SessionActivity
import app.connection.StorageUtils
import app.events.DispatchingConsumer
import app.db.library.MyLibraryItemDbAdapter
import app.di3.PressReaderApp
import io.reactivex.disposables.CompositeDisposable
import app.display.AppUtils
import app.document.DocumentItem
import app.download2.MyLibraryCatalog
import app.download3.ActionRunner
import app.download3.DownloadTask
import app.dispatch3.MultiTask
import app.event.ItemOpenedEvent
import app.event.LibraryItemState
import app.event.ViewControl
import app.issue.LibraryItemHolder
import app.issue.MyLibraryPresenter
import app.issue2.Article
import app.issue2.IssuePage
import app.issue2.PageLink
import input.KeyCodes
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.FragmentHost
import callbacks.ArticleCallbacks
import io.reactivex.Single
import app.reader.DialogButtonListener
import app.reader.DocumentLoadRunnable
import app.reader.views.WindowUtils
import app.reading.fragments.BaseController
import app.reading.fragments.EmptyController
import io.reactivex.schedulers.Schedulers
import app.thumbnail.LibraryHost
import util.BundleUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView

import ep.odyssey.PdfDocument

import java.io.File
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AlertDialog.Builder

class DocumentReaderActivity : SessionActivity(), FragmentHost {
    /**
     * Settings read once at construction; singleTapZoom gates fullscreen changes, chrome hiding
     * and render view padding, and the page-mode checks take the document's cid.
     */
    @JvmField
    val readerSettings = PressReaderApp.getInstance().getServerConfig()
    val analyticsTracker: CompositeAnalyticsTracker = PressReaderApp.getInstance().analyticsTracker
    val libraryRepository = PressReaderApp.getInstance().getStorage()

    /**
     * Starts as the document title, replaced by the "my_library_text" extra when present, and
     * passed to setTitle at the end of onCreate.
     */
    var issueTitle: String? = null
    var libraryObserver: MyLibraryPresenter? = null
    /**
     * False until the first setupRenderView, which uses it to give pdfDocumentController to both
     * switcher children only once.
     */
    var isContentInflated = false
    var fragmentRouter: RouterFragment? = null
    var toolbar: Toolbar? = null
    @JvmField
    var documentItem: DocumentItem? = null
    @JvmField
    var progressView: View? = null
    @JvmField
    var renderView: BaseRenderView? = null
    var renderSwitcher: ViewSwitcher? = null
    /**
     * Created in onCreate only when PdfDocument.isPDFSupported() and none exists yet;
     * releaseResources releases it and sets it back to null, so a second release call does
     * nothing.
     */
    var pdfDocumentController: ArticleCallbacks? = null
    @JvmField
    var pageSlider: PageSliderView? = null
    @JvmField
    var pageSliderCompact: PageSliderCompact? = null
    var downloadProgressBar: ProgressBar? = null
    var pageViewToolbar: PageViewToolbar? = null
    /**
     * Lets landscape use double pages on screens that are not large, unless the settings force
     * single page mode for the document.
     */
    @JvmField
    var doublePageEnabled = false
    var rightToLeft = false
    @JvmField
    var alertDialog: AlertDialog? = null
    @JvmField var updating = false
    /**
     * Page index shared by all the page-switching code; it is 1 until onCreate reads
     * currentPageNumber, then onPageChanged and scrollToPage keep it current.
     */
    var currentPage: Int = 1

    var isPendingRestore = false

    /**
     * Posted with CONTROLS_HIDE_TIME_MILLIS delay by setControlsVisible and onPageChanged, and
     * removed by touches, badge clicks, releaseResources and setControlsVisible before it reposts.
     */
    @JvmField val hideControlsRunnable = u0_2(this, 5)
    @JvmField
    val pendingRunnable = androidx.activity.AutoHideTask(this, 7)

    @JvmField var isTouchInTopArea = true
    /**
     * Cleared by releaseResources together with dataDisposable.
     */
    val loadDisposable = CompositeDisposable()
    /**
     * Holds the loadPageContent subscription, so releaseResources drops a load still in flight.
     */
    val dataDisposable = CompositeDisposable()
    /**
     * Cleared at the start of onResume and in onPause, so each resume starts with exactly the
     * subscriptions it adds.
     */
    val lifecycleDisposable = CompositeDisposable()

    @JvmField var isFirstResume = true
    /**
     * Added to StorageUtils in onResume and removed in onPause, so it is registered only while the
     * activity is resumed.
     */
    val networkListener = ActionRunner(this, 1)
    /**
     * Hands the library presenter one holder for this document and refreshes the download bar when
     * the presenter reports a change.
     */
    val myLibraryCallback: LibraryHost =
        object : LibraryHost {
            private var cachedGroupItem: LibraryItemHolder? = null

            // Builds the holder lazily the first time documentItem is set and returns the same
            // instance afterwards; it returns null while documentItem is null.
            override fun getMyLibraryGroupItem(): LibraryItemHolder? {
                if (cachedGroupItem == null && documentItem != null) cachedGroupItem = LibraryItemHolder(
                    documentItem!!
                )
                return cachedGroupItem
            }

            // Updates that arrive while the activity is finishing are dropped, because the
            // progress bar may already be gone.
            override fun onUpdated() {
                if (isFinishing()) return

                updateProgress()
            }
        }

    /**
     * True only with singleTapZoom on and the page slider not visible; a missing slider counts as
     * not visible.
     */
    val isToolbarAllowed: Boolean
        get() = readerSettings.singleTapZoom && !(pageSlider != null && pageSlider!!.controller.visible)

    /**
     * Needs the switcher; without one it returns at once, and showSinglePage is the only path that
     * also handles a lone render view.
     */
    fun showDoublePage() {
        if (isFinishing() || renderSwitcher == null) return

        pageViewToolbar?.setDoublePage(true)

        // Zoom state is kept only when the view is zoomed in; at fit zoom the new view starts from
        // its own default.
        var state: BaseRenderView.RenderViewState? = null
        val renderView = this.currentRenderView

        if (renderView != null) {
            if (!renderView.isFitZoom()) state = renderView.renderViewState

            // The switch to the other child happens only when the current view reports
            // isSinglePageMode().
            if (renderView.isSinglePageMode()) {
                this.renderView?.release()
                this.renderSwitcher?.showNext()
            }
        }
        // setupRenderView may flip back to the single page child in portrait, so this can still
        // end on a single page view.
        this.setupRenderView()

        // Align to the first page of a spread
        var page = currentPage
        // For example, page 5 becomes 4 and page 3 becomes 2, while page 1 stays 1 because it is
        // not above 1.
        if (page > 1) page = page / 2 * 2

        currentPage = page

        // documentItem must already be set, as onCreate ensures before any layout call.
        val articles = this.documentItem!!.articles
        if (articles != null) {
            this.renderView?.setCurrentPage(articles.getPage(page))
            if (state != null) this.renderView?.restoreState(state)
        }
    }

    /**
     * Works both with a switcher, flipping away from any child that is not a
     * SinglePageNewspaperView, and without one, reusing renderView.
     */
    fun showSinglePage() {
        if (isFinishing) return

        pageViewToolbar?.setDoublePage(false)

        var state: BaseRenderView.RenderViewState? = null
        if (renderSwitcher != null) {
            val renderView = this.currentRenderView
            if (renderView != null && !renderView.isFitZoom()) state = renderView.renderViewState

            if (renderView !is SinglePageNewspaperView) {
                this.renderView?.release()
                this.renderSwitcher?.showNext()
            }
        } else {
            val renderView = this.renderView
            if (renderView != null && !renderView.isFitZoom()) {
                state = renderView.renderViewState
            }
        }
        this.setupRenderView()

        val articles = this.documentItem!!.articles

        if (articles != null) {
            // A fresh state pointing at currentPage is built when there is no zoom state or it has
            // no page, so restoreState always gets a page.
            val pageState = if (state == null || state.page == null) {
                BaseRenderView.RenderViewState().also { it.page = articles.getPage(currentPage) }
            } else {
                state
            }

            val page = pageState.page
            // currentPage follows the restored page, so a zoomed state taken from a double page
            // view can move it to the page that state held.
            if (page != null) currentPage = page.pageIndex

            this.renderView?.setCurrentPage(page)
            this.renderView?.restoreState(pageState)
        }
    }

    /**
     * Makes renderView the switcher's current view and configures it; it is called on first layout
     * and after every page mode switch, and resets the view each time.
     */
    fun setupRenderView() {
        // Only the first call gives the controller to both children, which are cast to
        // NewspaperRenderView, so both share one controller even when the other child is shown
        // later.
        if (!isContentInflated) {
            (renderSwitcher?.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(
                pdfDocumentController
            )
            (renderSwitcher?.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(
                pdfDocumentController
            )
        }

        this.renderView = currentRenderView

        isContentInflated = true

        val configuration = resources.configuration

        // A double page view is never left showing in portrait; the switcher flips once and
        // renderView is read again.
        if (renderSwitcher != null && this.renderView is DoublePageNewspaperView &&
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            renderSwitcher?.showNext()
            this.renderView = currentRenderView
        }

        val renderView = this.renderView

        if (renderView != null) {
            renderView.setPdf(pdfDocumentController != null)
            renderView.reset()
            renderView.setBackgroundColor(documentItem!!.backgroundColor)
            renderView.setRightToLeftOrientation(rightToLeft)
            renderView.setController(pdfDocumentController)
            renderView.setReadingMapListener(
                com.appboy.ui.inappmessage.a_2(
                    this,
                    8
                )
            )
            // A new ReaderViewListener is set on each call, replacing the one from the previous
            // setup.
            renderView.setListener(this.ReaderViewListener())

            // With singleTapZoom off the bars stay on screen, so the view is padded by the
            // window's top and bottom insets.
            if (!readerSettings.singleTapZoom) {
                renderView.setPaddingTop(
                    WindowUtils.getTopInset(),
                    WindowUtils.getBottomInset()
                )
            }

            renderView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * With a switcher, the answer is the `current` view of the shown NewspaperRenderView child;
     * without one it falls back to renderView.
     */
    val currentRenderView: BaseRenderView?
        get() {
            if (renderSwitcher != null) return (renderSwitcher?.getCurrentView() as NewspaperRenderView).current
            else return renderView
        }

    /**
     * Returns the last fragment in the router cast to BaseController, or null when there is no
     * router or it is empty.
     */
    val topFragment: BaseController?
        get() {
            val router = fragmentRouter
            if (router != null && router.getFragmentCount() > 0) {
                return router.getFragments().get(router.getFragmentCount() - 1) as BaseController
            }
            return null
        }

    /**
     * Does nothing with singleTapZoom off; otherwise it hides the controls and moves focus back to
     * the render view.
     */
    fun hideChrome() {
        if (readerSettings.singleTapZoom) {
            setControlsVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Called from both finish and onDestroy; it is safe to repeat because the disposables just
     * clear and the controller is nulled after release.
     */
    fun releaseResources() {
        loadDisposable.clear()
        dataDisposable.clear()
        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (pdfDocumentController != null) {
            pdfDocumentController!!.release()
            pdfDocumentController = null
        }
    }

    /**
     * Set renderView layout according to device orientation.
     */
    fun updateLayoutForOrientation() {
        if (isFinishing()) {
            return
        }

        // Portrait always shows single pages and hides the double page toggle.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSinglePage()
            pageViewToolbar?.setDoublePageVisibility(false)
        } else {
            pageViewToolbar?.setDoublePageVisibility(true)
            if (readerSettings
                    .isSinglePageMode(
                        documentItem!!.cid
                    )
            ) {
                showSinglePage()
            } else {
                // Landscape falls back to single pages unless the user enabled double pages, the
                // settings force them for this cid, or the screen is large.
                if (!doublePageEnabled
                    && !readerSettings.isForceDoublePageMode(documentItem!!.cid)
                    && !AppUtils.isLargeScreen()
                ) {
                    showSinglePage()
                    return
                }
                showDoublePage()
            }
        }
    }

    /**
     * Runs MultiTask for the document on the io scheduler and delivers its result to
     * ResultConsumer on the main thread with isForced; errors go to DOCUMENT_ERROR_HANDLER.
     */
    fun loadPageContent(isForced: Boolean) {
        dataDisposable.add(
            Single.fromCallable(MultiTask(documentItem!!, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ResultConsumer(this, isForced, 2),
                    ErrorConsumer.DOCUMENT_ERROR_HANDLER
                )
        )
    }

    /**
     * Sets result code 1 before finishing so the caller can tell this exit apart.
     */
    fun showMissingFilesError() {
        Toast.makeText(
            this,
            getString(R.string.error_missing_or_corrupted_files),
            Toast.LENGTH_SHORT
        )
            .show()
        setResult(1)
        finish()
    }

    /**
     * With singleTapZoom off the system bars are left alone. When fs is true the layout only
     * extends under the bars; when false both bars are hidden with sticky immersive mode.
     */
    fun setFullscreen(fs: Boolean) {
        if (!readerSettings.singleTapZoom) return

        val v = getWindow().decorView
        val vis = if (fs) (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) else (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        v.systemUiVisibility = vis
    }

    /**
     * Toolbar visibility and the system UI flags follow the visible flag; on large screens showing
     * the controls also schedules them to hide after 3000 ms.
     */
    fun setControlsVisible(visible: Boolean) {
        setFullscreen(visible)
        toolbar?.setVisibility(if (visible) View.VISIBLE else View.GONE)

        if (!readerSettings.showHighlightFullScreen) renderView?.postInvalidate()

        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (AppUtils.isLargeScreen() && visible) BundleUtils.getMainHandler().postDelayed(
            hideControlsRunnable,
            CONTROLS_HIDE_TIME_MILLIS.toLong()
        )

        // The page toolbar stays hidden while the page slider is open, even when the controls are
        // shown.
        val toolbarVisible = visible && !(pageSlider != null && pageSlider!!.controller.visible)
        pageViewToolbar?.setToolbarVisible(toolbarVisible)
        pageSliderCompact?.prepareShow()
    }

    /**
     * The top routed fragment sees the result before the activity's own handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val f = topFragment
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends results that arrive through this callback down the same path as onActivityResult.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, intent: Intent?) {
        onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The bottom bar is always hidden; the top bar shows unless the slider is open.
     */
    fun updateToolbars() {
        pageViewToolbar?.setBottomVisibility(false, true)

        pageViewToolbar?.setTopVisibility(!(pageSlider != null && pageSlider!!.controller.visible))
        if (!readerSettings.singleTapZoom || !AppUtils.isLargeScreen()) {
            pageViewToolbar?.setToolbarVisible(true)
        }
        // Margins are in dp times density: with density 2.0 the bar gets -12 px, or 68 px on a
        // large screen while the slider is open.
        val layoutParams = downloadProgressBar?.getLayoutParams() as ViewGroup.MarginLayoutParams
        var marginBottom = -6
        if (AppUtils.isLargeScreen()) marginBottom =
            if ((pageSlider != null && pageSlider!!.controller.visible)) 34 else -6
        layoutParams.bottomMargin = (marginBottom * AppUtils.density).toInt()
    }

    /**
     * The bar hides once progress reaches 100 percent and shows for any lower value.
     */
    fun updateProgress() {
        val progress = documentItem!!.getProgressPercent()
        val progressBar = downloadProgressBar
        if (progressBar != null) {
            progressBar.setProgress(progress)
            progressBar.setVisibility(if (progress >= 100) View.GONE else View.VISIBLE)
        }
    }

    /**
     * False when there is no render view.
     */
    fun isDoublePageShowing(): Boolean {
        val renderView = this.renderView
        return renderView != null && !renderView.isSinglePageMode()
    }

    /**
     * Any touch cancels a pending auto-hide, so controls stay up while the user interacts.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (ev.y <= 64 * AppUtils.density) {
            isTouchInTopArea = false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        releaseResources()
        super.finish()
    }

    /**
     * Back goes first to the router when it holds more than one fragment; if the router does not
     * handle it, an open page slider is closed; only then does the activity go back.
     */
    override fun onBackPressed() {
        try {
            val router = fragmentRouter
            if (router == null || router.getFragmentCount() <= 1 || !router.handleBack()) {
                val slider = pageSlider
                if (slider != null && slider.controller.visible) {
                    if (readerSettings.singleTapZoom) {
                        hideChrome()
                    }
                    slider.setSliderVisible(false)
                } else {
                    try {
                        // IllegalStateException from the default back handling is logged and not
                        // rethrown.
                        super.onBackPressed()
                    } catch (e: IllegalStateException) {
                        Timber.Forest.e(e)
                    }
                }
            }
        } finally {
            // Toolbars are refreshed after every back press, whichever branch ran, unless the
            // activity is finishing.
            if (!isFinishing) {
                updateToolbars()
            }
        }
    }

    /**
     * Fragments get the new configuration first. The page layout waits for the next global layout
     * so orientation checks see the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val router = fragmentRouter
        if (router != null) {
            for (fragment in router.getFragments()) {
                if (fragment is BaseController) {
                    fragment.onConfigurationChanged(newConfig)
                }
            }
        }
        val view = renderView
        if (view != null) {
            // The listener removes itself on the first layout pass, so updateLayoutForOrientation
            // runs once per change.
            view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val current = renderView
                    if (current != null) {
                        current.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        updateLayoutForOrientation()
                    }
                }
            })
        }
    }

    /**
     * The document is looked up from the intent extras or the saved state; without a match the
     * screen shows an error and finishes before inflating anything.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = getIntent().getExtras()
        // Saved state is used only when the intent has no extras at all.
        if (extras == null && savedInstanceState != null) {
            if (savedInstanceState.getString("current_issue_id") != null) {
                documentItem =
                    libraryRepository.findByIssueId(savedInstanceState.getString("current_issue_id")) as DocumentItem?
            }
        } else if ((extras != null && extras.containsKey("issue_id"))) {
            documentItem = libraryRepository.findByIssueId(extras.getString("issue_id")) as DocumentItem?
        }

        if (documentItem == null) {
            showMissingFilesError()
            return
        }

        getWindow().setStatusBarColor(getResources().getColor(R.color.newspaper_view_toolbar_color))

        setContentView(R.layout.activity_document_reader)

        // A router without fragments gets an EmptyController as its root.
        fragmentRouter = findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment<RouterFragment>()
        if (fragmentRouter == null || !fragmentRouter!!.hasFragments()) {
            fragmentRouter?.setRootFragment(EmptyController())
        }

        // An empty path is used when the extra maps to null.
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val path = extras.getString("key_codes_file_path", "")
            KeyCodes.load(File(path))
        }

        toolbar = findViewById(R.id.toolbar)

        // The first time a document is opened, its isPreorder flag is set, saved and announced
        // with LibraryChangedEvent; later opens skip this.
        if (!documentItem!!.isPreorder) {
            documentItem!!.isPreorder = true
            MyLibraryItemDbAdapter.update2(documentItem)

            EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
        }

        EventBus.instance.post(ItemOpenedEvent(documentItem!!, ItemOpenedEvent.Action.IS_OPENED))

        issueTitle = documentItem!!.title

        if (extras != null && extras.containsKey("my_library_text")) {
            issueTitle = extras.getString("my_library_text")

            val ab = supportActionBar
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true)
            }
        }

        // The starting page comes from currentPageNumber. restoreCurrentPage reads it the same way.
        currentPage = documentItem!!.currentPageNumber

        analyticsTracker.showArticle(this, documentItem!!)

        pageViewToolbar = findViewById(R.id.pageViewToolbar)
        pageViewToolbar?.setItem(documentItem!!)
        pageViewToolbar?.applyBackIcon()
        val toolbarMoreButton = pageViewToolbar?.findViewById<ImageView>(R.id.icMore)
        toolbarMoreButton?.setVisibility(View.GONE)

        val window = findViewById<ViewGroup>(R.id.newspaperview_window)
        val windowContent = findViewById<ViewGroup>(R.id.newspaperview_window_content)

        renderSwitcher = findViewById(R.id.newspaper_view_switcher)

        downloadProgressBar = findViewById(R.id.progressBarDownload)

        progressView = findViewById(com.facebook.login.R.id.progress_bar)

        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById(R.id.pageSliderCompact)

        val supportToolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(supportToolbar)

        setControlsVisible(true)
        // When the controller reports itself invalid the user is offered a redownload, but reading
        // still continues with the same controller.
        if (pdfDocumentController == null && PdfDocument.isPDFSupported()) {
            val controller = ArticleCallbacks(documentItem!!, true)
            pdfDocumentController = controller
            if (!controller.isValid()) {
                val dialogBuilder = Builder(this)
                dialogBuilder.setMessage(R.string.redownload_issue)
                dialogBuilder.setPositiveButton(R.string.redownload, DialogActionListener(this, 3))
                dialogBuilder.setNegativeButton(R.string.continue_reading, DialogButtonListener.cancelAction)
                dialogBuilder.show()
            }
        }

        rightToLeft = documentItem!!.isVisible()

        // Has to run after the switcher and controller are set, since it reads both.
        setupRenderView()

        loadPageContent(false)

        val renderView = this.currentRenderView
        renderView?.requestFocus(View.FOCUS_DOWN)

        setTitle(issueTitle!!)

        updateToolbars()
        // The double page toggle is shown only outside portrait, as updateLayoutForOrientation
        // also enforces.
        pageViewToolbar?.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)

        supportActionBar?.hide()

        val notificationManager = this.getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is the issue id's hashCode, so the matching notification for this
        // document is cancelled.
        notificationManager.cancel(documentItem!!.getIssueId().hashCode())
    }

    /**
     * Releases the render view and detaches its touch and reader listeners before clearing the
     * reference.
     */
    override fun onDestroy() {
        releaseResources()
        val renderView = this.renderView
        if (renderView != null) {
            renderView.release()
            renderView.setOnTouchListener(null)
            renderView.setListener(null)
        }
        this.renderView = null
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * Reverses the onResume registrations: subscriptions, the library presenter and the storage
     * listener.
     */
    override fun onPause() {
        lifecycleDisposable.clear()

        if (libraryObserver != null) {
            libraryObserver!!.release()
            libraryObserver = null
        }
        StorageUtils.removeListener(networkListener)
        pageSlider?.cancelPendingUpdates()
        pageSliderCompact?.cancelPendingUpdates()

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = topFragment
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * A download is started, possibly after a Wi-Fi prompt, only when the document is not fully
     * cached and has no pending sync.
     */
    override fun onResume() {
        super.onResume()
        lifecycleDisposable.clear()

        if (!documentItem!!.isFullyCached() && !documentItem!!.hasPendingSync()) {
            runOrPromptWifi(DocumentLoadRunnable(this, 0), documentItem!!)
        }
        StorageUtils.addListener(networkListener)

        lifecycleDisposable.add(
            EventBus.instance.observe(ViewControl::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this, 15))
        )

        lifecycleDisposable.add(
            LibraryItemState.createProvider()
                .subscribe(DispatchingConsumer(this, 11))
        )
        updateProgress()

        // A new presenter is created on each resume; onPause releases the previous one.
        val observer = MyLibraryPresenter(this)
        libraryObserver = observer
        observer.registerReader(
            myLibraryCallback.getMyLibraryGroupItem(),
            myLibraryCallback
        )

        // A saved flag on a document that is not downloading is cleared, and the shared last
        // download error resource is reset to 0.
        if (!documentItem!!.isDownloading && documentItem!!.isSaved()) {
            documentItem!!.clearSavedFlag()
            DownloadTask.lastErrorRes = 0
        }

        pageSlider?.updateController()

        pageSliderCompact?.updateController()
    }

    /**
     * Only the issue id is stored; onCreate uses it only when the relaunch intent has no extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", documentItem!!.getIssueId())
    }

    override fun setTitle(newTitle: CharSequence) {
        super.setTitle(newTitle)

        pageViewToolbar?.setTitle(newTitle.toString())
    }

    override fun usesReaderLayout(): Boolean {
        return true
    }

    /**
     * The same router serves as both primary and secondary fragment.
     */
    override fun getPrimaryFragment(): RouterFragment? {
        return fragmentRouter
    }

    override fun getSecondaryFragment(): RouterFragment? {
        return fragmentRouter
    }

    override fun isMainActivity(): Boolean {
        return false
    }

    /**
     * Receives taps and page changes from the render view; setupRenderView installs a new instance
     * each time.
     */
    inner class ReaderViewListener :
        BaseRenderView.Listener {
        override fun onItemClick(holder: Any?) {
            if (holder is PageLink) {
                val pageLink = holder
                // mailto links open with ACTION_SENDTO, tel links with ACTION_DIAL, and every
                // other URL goes to the external web viewer.
                if (pageLink.getUrl()
                        .startsWith("mailto:")
                ) startLinkIntent(Intent.ACTION_SENDTO, pageLink.getUrl())
                else if (pageLink.getUrl().startsWith("tel:")) {
                    startLinkIntent(Intent.ACTION_DIAL, pageLink.getUrl())
                } else {
                    PressReaderApp.getInstance().navigator.launchExternalWebViewer(this@DocumentReaderActivity, pageLink.getUrl())
                }
            } else {
                // Tapped items other than PageLink are only logged with their class.
                val tree = Timber.Forest
                tree.d(
                    i0_2.e(tree, "DocumentReaderActivity", "highlights of ").append(holder?.javaClass)
                        .append(" type are not supported").toString()
                )
            }
        }

        /**
         * Taps toggle the chrome: hide when the action bar shows, otherwise clear highlights (if
         * they are not kept full screen) and show the controls.
         */
        override fun onEmptyTap() {
            val actionBar = supportActionBar
            if (actionBar != null && actionBar.isShowing) {
                hideChrome()
            } else {
                if (!readerSettings.showHighlightFullScreen && renderView != null) {
                    val box = renderView?.getDisplayBox()
                    if (box != null) {
                        box.hideHighlights()
                    }
                }
                setControlsVisible(true)
            }
        }

        /**
         * Cancels both pending runnables before calling setFullscreen(true).
         */
        override fun onBadgeClick(page: Article?) {
            BundleUtils.getMainHandler().removeCallbacks(pendingRunnable)
            BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable)

            setFullscreen(true)
        }

        /**
         * Null pages are ignored, and currentPage is updated before the toolbar and controller
         * checks.
         */
        override fun onPageChanged(page: IssuePage?) {
            if (page == null) {
                return
            }

            // Compared before the assignment so a repeat event for the same page is not treated as
            // a page change.
            val isPageChanged: Boolean = currentPage != page.pageIndex
            currentPage = page.pageIndex
            page.setCurrentPage()

            pageViewToolbar?.updatePageTitle(!isDoublePageShowing())

            val controller = pdfDocumentController
            if (controller != null) {
                // A page the controller does not have keeps controls up with no auto-hide; a real
                // page change on a smaller screen hides them; anything else schedules hiding after
                // 3000 ms.
                if (controller.getPage(currentPage, false) == null) {
                    setControlsVisible(true)
                    BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable)
                } else if (isPageChanged && !AppUtils.isLargeScreen()) {
                    hideChrome()
                } else {
                    BundleUtils.getMainHandler().postDelayed(hideControlsRunnable, CONTROLS_HIDE_TIME_MILLIS.toLong())
                }
            }
        }

        override fun onPageTurnStarted() {
        }

        override fun onViewportChanged() {
        }

        override fun onArticleTap(issue: Article?, point: PointF?, pageIndex: Int) {
        }

        /**
         * Launch failures, such as no app handling the action, are logged, not thrown.
         */
        fun startLinkIntent(action: String, url: String?) {
            try {
                val intent = Intent(action, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Timber.Forest.e(e)
            }
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0
        /**
         * Delay before controls auto-hide, used by setControlsVisible and onPageChanged.
         */
        private const val CONTROLS_HIDE_TIME_MILLIS: Int = 3000

        /**
         * Shows the document's currentPageNumber again, keeping the zoom state if the view was
         * zoomed beyond fit.
         */
        @JvmStatic
        fun restoreCurrentPage(activity: DocumentReaderActivity) {
            val renderView = activity.renderView
            val current = if (renderView != null && !renderView.isFitZoom()) {
                activity.renderView?.renderViewState
            } else {
                null
            }

            // The second argument to setCurrentPage is true here, unlike the page mode switches.
            val view = activity.renderView
            if (view != null) {
                val documentModel = activity.documentItem!!
                view.setCurrentPage(
                    documentModel.articles.getPage(documentModel.currentPageNumber),
                    true
                )
            }
            if (current != null) {
                activity.renderView?.restoreState(current)
            }
        }

        /**
         * Hides the chrome, then does nothing if the clicked page is already among the displayed
         * toolbar items.
         */
        @JvmStatic
        fun scrollToPage(activity: DocumentReaderActivity, clickedPage: Int) {
            activity.hideChrome()

            val renderView = activity.currentRenderView

            if (renderView != null) {
                for (item in renderView.getDisplayBox().getToolbarItems()) {
                    val page = item.page
                    if ((page != null) && page.pageIndex == clickedPage) {
                        return
                    }
                }
            }

            // The listener is taken off while the page is set, so the view cannot reach
            // onPageChanged during the jump; the finally block puts it back even if the page
            // lookup throws.
            val lastRequestListener = activity.renderView?.getListener()
            activity.renderView?.setListener(null)
            try {
                val documentModel = activity.documentItem!!
                activity.currentPage = clickedPage
                val articles = documentModel.articles
                if (articles != null) {
                    activity.renderView?.setCurrentPage(articles.getPage(activity.currentPage))
                    activity.pageViewToolbar?.updatePageTitle(!activity.isDoublePageShowing())
                }
            } finally {
                activity.renderView?.setListener(lastRequestListener)
            }
        }
    }
}
