/*
 * Applies each RadioEvent from a flow to a RadioFragment. Depending on the event, it closes the
 * screen when there is no radio data, fills preview images, builds the section banner and dot
 * pager, starts an issue purchase, updates labels and page preview data, or installs swipe
 * handling. collectEvents hands every event to a fresh EventHandler, whose condition-based when
 * runs only the first matching branch. The handlers read and write the fragment's binding,
 * viewModel, player, pagePreview and articlePreviewImage, so they change views and need the
 * collecting coroutine on the main thread.
 */
package app.radio

import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evsanor.ledevoirandroid.R
import app.dispatch3.MultiTaskHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import logging.Logger
import app.state2.IssueContent
import app.state2.OpenTarget
import app.di3.PressReaderApp
import app.display.AppUtils

class EventCollector(
    private val flow: Flow<RadioEvent>,
    private val fragment: RadioFragment

    ) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, handling events one
     * at a time in emission order.
     */
    suspend fun collectEvents() {
        flow.collect { event ->
            EventHandler(event, fragment).handle()
        }
    }

    private class EventHandler(
        private val event: RadioEvent,
        private val fragment: RadioFragment
    ) {
        fun handle() {
            Logger.debug("processViewState")
            Logger.tag(event::class.java.simpleName)

            when {
                // EmptyEvent is matched by equality with its shared instance, not by type; the
                // toolbar contents button is updated before the long toast is shown and the
                // fragment's finish is called.
                event == RadioEvent.EmptyEvent.instance -> {
                    fragment.binding.radioToolbarToc.visibility =
                        if (fragment.viewModel.items == null)
                            View.INVISIBLE
                        else
                            View.VISIBLE

                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.no_radio),
                        Toast.LENGTH_LONG
                    ).show()
                    fragment.finish()
                }
                event is RadioEvent.ArticleImageChanged -> {
                    // This is the image view that RadioStateCollector stores and clears on each
                    // article change; if none is stored, the event is dropped, and a null bitmap
                    // hides the view with GONE.
                    fragment.articlePreviewImage?.let { imageView ->
                        imageView.setImageDrawable(
                            BitmapDrawable(
                                imageView.resources,
                                event.bitmap
                            )
                        )
                        imageView.visibility = if (event.bitmap == null) View.GONE else View.VISIBLE
                    }

                }
                event is RadioEvent.SectionChanged -> {
                    // Nothing happens if the fragment has no view or the section frame is absent;
                    // the frame is forced visible and fully opaque so it shows even if it was left
                    // hidden or transparent.
                    fragment.view?.findViewById<View?>(R.id.section_frame)?.let { sectionFrame ->
                        sectionFrame.visibility = View.VISIBLE
                        sectionFrame.alpha = 1f

                        sectionFrame.findViewById<TextView?>(R.id.section_title)?.text = event.section?.title
                        sectionFrame.findViewById<TextView?>(R.id.section_subtitle)?.apply {
                            text = fragment.title
                            // The subtitle reuses the fragment title and is collapsed with GONE
                            // when that check fails.
                            visibility = if(androidx.activity.k_2.isNotBlank(fragment.title)) View.VISIBLE else View.GONE
                        }

                        // Launched in the fragment's lifecycleScope, so it is cancelled with the
                        // fragment's lifecycle, and this branch goes on without waiting for it.
                        fragment.lifecycleScope.launch {
                            SectionFadeCoroutine(sectionFrame)
                        }

                        // Both default to 0: a section without articles gets no dots, and a
                        // missing navigator selects the first dot.
                        val numberOfItems = event.section?.articles?.size ?: 0
                        val currentIndex = fragment.viewModel.navigator?.articleIndex ?: 0

                        fragment.binding.dotPager.apply {
                            // Old dots and the items list are cleared before the early return, so
                            // an empty section leaves an empty pager and skips the gravity,
                            // orientation and selection below.
                            removeAllViews()
                            items = ArrayList<View>()
                            if (numberOfItems == 0) {
                                return@let
                            }

                            for (i in 0 until numberOfItems) {
                                val paddingParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    // Sizes are scaled by density: at 2.0 each dot is 16 by 16 px
                                    // with 8 px margins on each side, leaving 16 px between dots.
                                    width = (8 * AppUtils.density).toInt()
                                    height = width
                                    leftMargin = (4 * AppUtils.density).toInt()
                                    rightMargin = leftMargin
                                }

                                View(context).also { dot ->
                                    dot.layoutParams = paddingParams
                                    dot.setBackgroundResource(R.drawable.dot_pager_indicator)
                                    // Dots go into items and into the layout in the same order, so
                                    // both stay aligned index for index.
                                    items.add(dot)
                                    addView(dot)
                                }
                            }

                            gravity = Gravity.CENTER
                            orientation = LinearLayout.HORIZONTAL
                            setCurrentItem(currentIndex)
                            requestLayout()
                        }
                    }
                }
                event is RadioEvent.IssueBuyingRequired -> {
                    // Each such event creates a new presenter and replaces any earlier
                    // fragment.player.
                    val services = PressReaderApp.getInstance()
                    val player = services.createPresenter(fragment.activity)
                    fragment.player = player
                    player.setIssue(event.request.issueString, event.request.service)
                    // Both listeners are assigned before startOrdering is called.
                    fragment.player?.apply {
                        dismissListener = MultiTaskHandler(fragment, 13)
                        responseListener = DialogRouterCallback(fragment, services)
                        startOrdering()
                    }
                }
                event is RadioEvent.ToolbarCurrentPositionLabel -> {
                    fragment.binding.toolbarLabel.text = event.value
                }
                event is RadioEvent.NewRadioData -> {
                    fragment.binding.radioToolbarToc.visibility =
                        if (fragment.viewModel.items == null)
                            View.INVISIBLE
                        else
                            View.VISIBLE

                    // Data that is not IssueContent is replaced by an empty IssueContent, so the
                    // preview always gets an issue.
                    val issueContent = event.radioData as? IssueContent ?: IssueContent()
                    fragment.pagePreview?.apply {
                        article = event.pdfController
                        document = event.libraryItem
                        issue = issueContent
                        // pageIndex is reset to -1 and the article bound only when a radio item is
                        // present; otherwise only the controller, document and issue change.
                        event.radioItem?.let {
                            pageIndex = -1
                            bindArticle(it)
                        }
                    }
                    // The loader is hidden even when the fragment has no page preview.
                    fragment.binding.radioLoading.visibility = View.GONE

                }
                event is RadioEvent.RadioTypeDetected -> {
                    // Swipes count as radio-active only when the opened target is an issue.
                    // Left and right show the default and section views; down and up show the
                    // toolbar label and the radio type.
                    val swipeListener = SwipeGestureListener(
                        event.dataType == OpenTarget.ISSUE,
                        ShowDefaultAction(fragment),
                        ShowSectionAction(fragment),
                        ShowToolbarLabelAction(fragment),
                        ShowRadioTypeAction(fragment)
                    )
                    // Each such event replaces the article switcher's touch listener with one
                    // wrapping a new detector.
                    val gestureDetector = GestureDetector(fragment.activity, swipeListener)
                    fragment.binding.articleSwitcher.setOnTouchListener(TouchHandler(gestureDetector, 0))
                }
            }

        }
    }
}
