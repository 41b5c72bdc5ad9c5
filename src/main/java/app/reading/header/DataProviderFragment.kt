/*
 * Shows a collapsing toolbar header over articles from a SimilarSource built from one article,
 * driven by events from a ReadingViewModel. onAttach gets the view model and hands it the article.
 * onViewCreated starts collecting the view model's events, builds the source once, sends it as a
 * SourceHolder event, and then binds and styles the toolbar views. Collected events go through
 * ViewModelCollector to ToolbarTitleUpdater, which sets the title and builds the adapter.
 * HolderAlignListener measures the title holder after the first layout.
 */
package app.reading.header

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.talverex.ReadingSource
import app.di3.PressReaderApp
import app.di4.AppComponent
import app.di4.AppComponentImpl
import app.util.ChannelHelper
import app.issue2.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import homefeed.SimilarSource

class DataProviderFragment : FlowFragment() {
    lateinit var tvToolbarTitle: TextView
    lateinit var tvToolbarSubtitle: TextView
    lateinit var llHolder: LinearLayout
    lateinit var vCategoryHeaderHolder: View
    lateinit var followButton: Button
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: ReadingViewModel
    /**
     * Must be set before onAttach, because it is copied into the view model there.
     */
    var articleSource: Article? = null
    lateinit var appBarLayout: AppBarLayout
    lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    lateinit var ivToolbarSearch: ImageView
    lateinit var vToolbarExtender: View
    lateinit var ivToolbarIcon: ImageView
    @JvmField
    var displayMode: ReadingSource = ReadingSource.Similar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment's own viewModelStore, so it outlives view
        // recreation.
        viewModelProvider = (AppComponent.ComponentHolder.INSTANCE.component as AppComponentImpl).mainProvider.get()
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[ReadingViewModel::class.java]
        viewModel.article = articleSource
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val eventFlow = viewModel.eventFlow
        // launchWhenResumed holds the collector until the view is resumed, which happens after
        // onViewCreated returns. So the lateinit views below are assigned before any event handler
        // reads them.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            ViewModelCollector(eventFlow, this@DataProviderFragment).collectWhenResumed()
        }

        // The provider is kept across view recreation in the view model and is only built from
        // the article the first time.
        if (viewModel.source == null) {
            viewModel.article.also {
                viewModel.source = SimilarSource(it)
            }
        }
        val currentSource = HeaderEvent.SourceHolder(viewModel.source!!)
        // Sent on viewModelScope, not the view's scope. Each new view sends the stored source
        // again, which gives it a fresh adapter.
        ChannelHelper.send(viewModel.eventSender, viewModel.viewModelScope, currentSource)

        // Each lookup uses !!, so a layout that lacks any of these ids fails here with a
        // NullPointerException.
        ivToolbarIcon = view.findViewById(R.id.iv_icon)!!
        ivToolbarSearch = view.findViewById(R.id.search)!!

        tvToolbarTitle = view.findViewById(R.id.tv_title)!!
        llHolder = view.findViewById(R.id.title_holder)!!
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)!!
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)!!
        followButton = view.findViewById(R.id.follow_button)!!
        appBarLayout = view.findViewById(R.id.article_flow_appbar)!!
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)!!
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)!!

        ivToolbarSearch.setVisibility(
            if (PressReaderApp.getInstance().navigator.isFragmentVisible(
                    view.context,
                    routerFragment
                ))
                View.GONE else View.VISIBLE
        )
        vToolbarExtender.setVisibility(View.GONE)
        getBackButton().setVisibility(View.VISIBLE)
        vCategoryHeaderHolder.setVisibility(View.VISIBLE)

        ivToolbarIcon.setVisibility(View.GONE)
        tvToolbarSubtitle.setVisibility(View.GONE)
        setSubtitle(null)

        // scroll | exitUntilCollapsed | snap
        lCollapsingToolbar.layoutParams.let { it as AppBarLayout.LayoutParams }
            .apply { scrollFlags = 19 }
        lCollapsingToolbar.setContentScrim(null)
        lCollapsingToolbar.setStatusBarScrim(null)
        // The listener removes itself after its first call, so the alignment is measured once per
        // view.
        with(llHolder) {
            viewTreeObserver
                .addOnGlobalLayoutListener(HolderAlignListener(this@DataProviderFragment, view))
        }

        // One TypedValue is reused. Its data holds the feedCardBackground colour here, then it is
        // overwritten by navigationIconColor, which tints all three icons.
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(R.attr.feedCardBackground, outValue, true)
        appBarLayout.setBackgroundColor(outValue.data)

        view.context.theme.resolveAttribute(R.attr.navigationIconColor, outValue, true)
        DrawableCompat.setTint(getNavIcon().drawable, outValue.data)
        DrawableCompat.setTint(getBackButton().drawable, outValue.data)
        DrawableCompat.setTint(ivToolbarSearch.drawable, outValue.data)
    }

    override fun getState(): ReadingSource {
        return displayMode
    }

    fun getNavIcon(): ImageView = homeIcon
}
