/*
 * Shared base for home-screen controllers: initialize connects the hub view model to event-bus
 * streams once, then always hands off to the subclass's setupContent. Each bus event type is
 * observed on the main thread and routed to a view-model handler, while OEM build parameters are
 * read on an IO thread before onInitOemBuild runs. Editing publications opens a dialog for result
 * with request code 41001, and handleResult marks the hub stale when that dialog returns. An
 * onboarding container is filled on demand with an image, text and button when shown, and emptied
 * when hidden.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ads.AdRepository
import bus.EventBus
import app.discussion.DiscussionEvent
import app.display.AppUtils
import app.event.CatalogHolder
import app.event.CatalogItems
import app.event.CatalogItemsEvent
import app.event.PublicationFavoriteChangedEvent
import app.event.ServiceFlag
import app.event.ServicePair
import app.hub.HubViewModel
import app.reader.views.ViewBuilder
import app.reading.fragments.ActivityResultHandler
import app.reading.fragments.BaseController
import app.settings2.AppConfig
import app.flow.ReaderModule
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ui.ad.AdViewFactory

abstract class BaseHomeController : BaseController(), ActivityResultHandler {

    companion object {
        const val ZERO_FLAG = 0
    }

    @Inject
    lateinit var navigationHelper: AdRepository

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfig

    @Inject
    lateinit var advertisementViewBuilder: AdViewFactory

    /**
     * Resolved lazily through the injected factory on first access, so it must not be read before
     * injection sets viewModelProvider.
     */
    val viewModel: HubViewModel by viewModels { viewModelProvider }

    var loadingStatusView: LoadingStatusView? = null

    var initialized = false

    @JvmField var paddingSmall: Float = 12f
    @JvmField var paddingLarge: Float = 20f

    val disposables = CompositeDisposable()

    fun isNoFeed(): Boolean {
        // Only the other-issues screen is opened with "no_feed" set; the Home tab shows the feed.
        return args.getBoolean("no_feed", false)
    }

    fun initialize() {
        val noFeed = isNoFeed()
        viewModel.apply {
            // Subscriptions are set up only once per view model
            if (singleTitleCached == null) {
                singleTitleCached = noFeed
                // True when the feed is hidden or the OEM build has no news feed API; for example,
                // noFeed false with newsFeedApi None still gives true.
                pendingRefresh = noFeed ||
                        settings.oemBuildParams.newsFeedApi == AppConfig.NewsFeedType.None
                ReaderModule.attachEmptyObserver(hubLiveData)
                // These subscriptions are held in the view model's own subscriptions, not in this
                // controller's disposables.
                subscriptions.add(
                    EventBus.asFlowable<CatalogItems>()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { catalogItems = it.items; catalogItemsReceived = true })
                subscriptions.add(
                    EventBus.asFlowable<CatalogHolder>()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { onCatalogHolder(it) })
                subscriptions.add(
                    EventBus.asFlowable<CatalogItemsEvent>()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onCatalogItemsEvent(it) })
                subscriptions.add(
                    EventBus.asFlowable<ServicePair>().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onServicePair(it) })
                subscriptions.add(
                    EventBus.asFlowable<ServiceFlag>().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { setServiceFlag(it) })
                subscriptions.add(
                    EventBus.asFlowable<DiscussionEvent>()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { onDiscussionEvent(it) })
                subscriptions.add(
                    EventBus.asFlowable<PublicationFavoriteChangedEvent>()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onPublicationFavoriteChanged(it) })
                // The read result is discarded; onInitOemBuild runs on the main thread only after
                // settings.oemBuildParams has been read on the IO scheduler without error.
                subscriptions.add(
                    Completable.fromCallable { settings.oemBuildParams }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onInitOemBuild() })
                observeRssFeed()
            }
        }
        // Runs on every call, including calls where the subscription block above was skipped.
        setupContent()
    }

    abstract fun setupContent()

    fun showEditPublications(do_jump: Boolean) {
        // With do_jump false the bundle is sent empty; setCustomTargetController routes the
        // dialog's result back to this controller's handleResult.
        pageController.openFragmentForResult(
            dialogRouter,
            Bundle().apply {
                if (do_jump) {
                    putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
                }
            },
            41001
        ).setCustomTargetController(this)
    }

    override fun handleResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        // 41001 is the request code of the edit-publications dialog
        if (controller.getRequestCode() == 41001) {
            viewModel.setHubStale()
        }
        // Always returns false, including after staling the hub for 41001.
        return false
    }

    var onboardingContainer: ViewGroup? = null

    fun setOnboardingVisible(visible: Boolean) {
        // Does nothing until a subclass assigns onboardingContainer.
        val container = onboardingContainer ?: return
        container.visibility = if (visible) View.VISIBLE else View.GONE
        // Views are built only when the container is empty, so repeated show calls do not stack
        // copies; hiding removes every child, so the next show rebuilds them.
        if (visible && container.childCount == 0) {
            ViewBuilder(container.context, 6).apply {
                // Sizes are given in dp and converted with AppUtils.density, so at density 2.0 the
                // 30 dp offset becomes 60 px.
                addImage(
                    R.drawable.home_choose_publications,
                    (30 * AppUtils.density).toInt()
                )
                addText(
                    textId = R.string.oem_home_choose_publications_text,
                    topDp = (24 * AppUtils.density).toInt(),
                    textSizeSp = AppUtils.scaledDensity * 20,
                )
                // Opens the publication editor in edit mode; the button is 315 dp wide and wraps
                // its content in height.
                addButton(
                    R.string.onboarding_intro_choose,
                    0,
                    View.OnClickListener { showEditPublications(true) },
                    (315 * AppUtils.density).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.id.choose_publication
                )
            }.container.apply {
                // Centers the built views and stretches the generated layout to fill the
                // onboarding container.
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }.also { container.addView(it) }
        } else {
            if (!visible) {
                container.removeAllViews()
            }
        }
    }
}
