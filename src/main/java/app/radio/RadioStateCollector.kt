/*
 * Applies each playback view state from a flow to a RadioFragment's player controls and article
 * display. collectState gives every state to a new RadioStateHandler, which branches on the
 * state's type. The Duration branch sets the seek bar maximum that ProgressCollector checks
 * progress against. The ArticleChanged branch stores a freshly cleared preview image view on the
 * fragment for EventCollector to fill later. On an article change, the switcher's animations are
 * set before showNext swaps views, so the transition matches the cause.
 */
package app.radio

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evsanor.ledevoirandroid.R
import app.ui.common.RetryListener
import kotlinx.coroutines.flow.Flow
import logging.Logger
import app.article.events.PreviousSectionCause
import app.article.events.NextArticleCause
import app.article.events.ReloadCause
import app.article.events.PreviousArticleCause
import app.article.events.NextSectionCause
import app.base.hide
import app.base.show
import app.radio.PlaybackEvent as RadioViewState

class RadioStateCollector(
    private val flow: Flow<RadioViewState>,
    private val fragment: RadioFragment
    ) {
    /**
     * Suspends until the flow completes or its coroutine is cancelled, handling states one at a
     * time in order.
     */
    suspend fun collectState() {
        flow.collect { viewState ->
            RadioStateHandler(viewState, fragment).handle()
        }
    }

    private class RadioStateHandler(
        private val viewState: RadioViewState,
        private val fragment: RadioFragment
    ) {
        fun handle() {
            Logger.debug("processViewState")
            Logger.tag(viewState::class.java.simpleName)

            when (viewState) {
                is RadioViewState.PlaybackState -> {
                    val imageResource = if (viewState.isPlaying) {
                        R.drawable.ic_pause_white_24dp
                    } else {
                        R.drawable.ic_play_arrow_white_24dp
                    }
                    fragment.binding.playPauseButton.setImageResource(imageResource)
                }
                is RadioViewState.Buffering -> {
                    // The indicator and the play/pause button swap places; INVISIBLE keeps both
                    // laid out, so the controls do not shift.
                    fragment.binding.bufferingIndicator.visibility =
                        if (viewState.isBuffering) View.VISIBLE else View.INVISIBLE
                    fragment.binding.playPauseButton.visibility =
                        if (viewState.isBuffering) View.INVISIBLE else View.VISIBLE
                }
                is RadioViewState.Duration -> {
                    // Until this arrives, SeekBar's default maximum of 100 applies, and
                    // ProgressCollector skips any position above it.
                    fragment.binding.seekBar.max = viewState.value
                }
               is RadioViewState.TimelineState -> {
                    // GONE removes a disabled timeline from the layout entirely.
                    fragment.binding.timeline.visibility =
                        if (!viewState.isEnabled) View.GONE else View.VISIBLE
                }
                is RadioViewState.PlaybackRateChanged -> {
                    val rate = viewState.value
                    // Only 50, 100 and 150 have their own icons; any other value, such as 125 or
                    // 200, shows ic_20x.
                    val resId = when(rate) {
                        50 -> R.drawable.ic_05x
                        100 -> R.drawable.ic_10x
                        150 -> R.drawable.ic_15x
                        else -> R.drawable.ic_20x
                    }
                    fragment.binding.speedButton.setImageResource(resId)
                }
                is RadioViewState.ArticleChanged -> {

                    val animate = viewState.event.reason
                    // A reload refills the view already on screen; any other cause fills the
                    // switcher's next view, which showNext brings in further down.
                    val newArticle = if (animate == ReloadCause.INSTANCE) {
                        fragment.binding.articleSwitcher.getCurrentView()
                    } else {
                        fragment.binding.articleSwitcher.getNextView()
                    }

                    val article = viewState.event.article
                    val title = fragment.binding.radioToolbarTitle
                    val sourceArticle = article.sourceArticle
                    val summary = sourceArticle?.summary?.text
                    val sourceName = sourceArticle?.source?.name
                    // The title falls back in order through category name, summary text, source
                    // name and article title; for example, an empty category, a null summary and a
                    // source named "Radio" give "Radio".
                    title.text =
                        when {
                            article.categoryName.isNotEmpty() -> {
                                article.categoryName}
                            summary.isNullOrEmpty().not() -> {
                                summary
                            }
                            sourceName.isNullOrEmpty().not() -> {
                                sourceName
                            }
                            else -> {
                                article.title
                            }
                        }
                    // The masthead image and the text title are never shown together: a non-blank
                    // URL shows the masthead, otherwise the text title.
                    if (androidx.activity.k_2.isNotBlank(article.mastheadImageUrl)) {
                        fragment.binding.radioToolbarMasthead.show()
                        fragment.binding.radioToolbarTitle.hide()
                        // On a load error, ToolbarHider is invoked with the fragment.
                        Glide.with(fragment.binding.radioToolbarMasthead).load(article.mastheadImageUrl)
                            .listener(RetryListener<Drawable>().apply { errorCallback = ToolbarHider(fragment) })
                            .into(fragment.binding.radioToolbarMasthead)
                    } else {
                        fragment.binding.radioToolbarTitle.show()
                        fragment.binding.radioToolbarMasthead.hide()
                    }

                    newArticle?.findViewById<TextView?>(R.id.article_preview_title)?.text =
                        article.title
                    // The stored reference is null when the new view lacks the image view;
                    // otherwise the image stays cleared and hidden until ArticleImageChanged
                    // supplies a bitmap.
                    fragment.articlePreviewImage =
                        newArticle?.findViewById<ImageView?>(R.id.article_preview_image)?.apply {
                            setImageBitmap(null)
                            visibility = View.GONE
                        }

                    fragment.pagePreview?.let { pagePreview ->
                        pagePreview.bindArticle(article)
                        // refreshFog runs only when the preview already holds a drawable with
                        // positive height; a missing drawable counts as 0.
                        if ((pagePreview.pagePreview.drawable?.intrinsicHeight ?: 0) > 0) {
                            pagePreview.refreshFog()
                        }
                    }

                    when {
                        animate == ReloadCause.INSTANCE -> {
                            // same article stays on screen, no transition
                        }
                        // Article moves slide left or right over 750 ms, section moves slide up or
                        // down, and any unlisted cause keeps whatever animations were set last.
                        animate == NextArticleCause.INSTANCE -> {
                            fragment.binding.articleSwitcher.setInAnimation(
                                fragment.activity,
                                R.anim.slide_left_in_750ms
                            )
                            fragment.binding.articleSwitcher.setOutAnimation(
                                fragment.activity,
                                R.anim.slide_left_out_750ms
                            )
                        }
                        animate == PreviousArticleCause.INSTANCE -> {
                            fragment.binding.articleSwitcher.setInAnimation(
                                fragment.activity,
                                R.anim.slide_right_in_750ms
                            )
                            fragment.binding.articleSwitcher.setOutAnimation(
                                fragment.activity,
                                R.anim.slide_right_out_750ms
                            )
                        }
                        animate == NextSectionCause.INSTANCE -> {
                            val switcher = fragment.binding.articleSwitcher
                            switcher.setInAnimation(switcher.context, R.anim.slide_up_in)
                            switcher.setOutAnimation(switcher.context, R.anim.slide_up_out)

                        }
                        animate == PreviousSectionCause.INSTANCE -> {
                            val switcher = fragment.binding.articleSwitcher
                            switcher.setInAnimation(switcher.context, R.anim.slide_down_in)
                            switcher.setOutAnimation(switcher.context, R.anim.slide_down_out)

                        }
                    }

                    // On reload showNext is skipped, so the refilled view stays; every other cause
                    // swaps views using the animations chosen above.
                    if (animate != ReloadCause.INSTANCE) {
                        fragment.binding.articleSwitcher.showNext()
                    }
                    // The dot pager follows the navigator's index, falling back to the first dot
                    // when there is no navigator.
                    fragment.binding.dotPager.setCurrentItem(
                        fragment.viewModel.navigator?.articleIndex ?: 0)

                }

            }
        }
    }
}
