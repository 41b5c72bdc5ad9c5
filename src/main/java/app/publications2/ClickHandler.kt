/*
 * A single click listener serves five actions, chosen by type. Its three untyped fields are cast
 * to different classes in each case, so the caller must pass the matching trio or the click throws
 * ClassCastException. Type 0 posts a category filter anchor, 1 handles a tap on an article image,
 * 2 casts a vote, and 3 switches a calendar view. Any other value toggles media playback.
 */
package app.publications2

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout

import app.article.view.ArticleViewHolder
import app.catalog.Category
import app.filter2.FilterStateSource
import app.issue2.Article
import app.issue2.ArticleImage
import app.issue2.EmptyArticle
import app.issue2.MediaItem
import app.popup.filter.HubCategoryFilterAnchor
import app.reading.article.VoteBlock
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.VideoView
import io.reactivex.disposables.CompositeDisposable

class ClickHandler(val authorName: Any, val anchorView: Any, val view: Any, val type: Int) : View.OnClickListener {

    override fun onClick(clickedView: View?) {
        when (type) {
            0 -> {
                with(authorName as FilterStateSource) {
                    val filter = anchorView as NewspaperFilter
                    val categories = view as List<Category>

                    // The anchor is set and at once replaced by null, so the stored value does not
                    // keep the anchor afterwards; clickedView must not be null here.
                    loadState.setValue(HubCategoryFilterAnchor(filter, categories.map { HubItem.Category(it) }, clickedView!!))
                    loadState.setValue(null)
                }
            }
            1 -> {
                val article = authorName as ArticleImage
                (anchorView as ImageView).apply {
                    (view as ArticleViewHolder).run {
                        // An EmptyArticle opens its source URL in an external viewer;
                        // FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
                        // Any other article forwards the click to the whole item view.
                        when (article) {
                            is EmptyArticle -> {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.source.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                            else -> {
                                itemView.callOnClick()
                            }
                        }
                    }

                }
            }
            2 -> {
                with(authorName as VoteBlock) {
                    val article = anchorView as Article
                    val disposables = view as CompositeDisposable

                    // The vote is made with the value -1 and tracked in the caller's disposables.
                    vote(article, -1, disposables)
                }
            }
            3 -> {
                val viewType = authorName as CalendarView.ViewType
                with(anchorView as CalendarView) {
                    val layout = view as CalendarView.CalendarLayout
                    // Leaving the day view saves the displayed year; returning from the year view
                    // restores it. Browsing years in between therefore does not change the year
                    // that is finally shown.
                    if (viewType == CalendarView.ViewType.DAY) {
                        state.displayYearCopy = state.displayYear
                    }
                    if (viewType == CalendarView.ViewType.YEAR) {
                        state.displayYear = state.displayYearCopy
                    }

                    showDefaultView()

                    val table = layout.switcher.currentView as TableLayout
                    val nextView = viewType.nextViewType

                    // The table currently shown by the switcher is filled with the next view type.
                    populate(table, nextView)
                }
            }
            else -> {
                with(authorName as MediaPlayer) {
                    val videoView = anchorView as VideoView
                    val listener = view as VideoView.PlaybackListener

                    // Pausing swaps in the play icon and shows the floating play button only for
                    // video that is not full screen. Starting is handed to the listener.
                    if (isPlaying) {
                        videoView.playButton.setImageResource(android.R.drawable.ic_media_play)
                        videoView.videoView.pause()
                        if (!videoView.mForceFullScreen && !videoView.mFullScreen && !videoView.isAudio) {
                            videoView.floatPlayButton.visibility = View.VISIBLE
                        }
                    } else {
                        listener.startPlayback()
                    }
                    videoView.run {
                        // The event is tracked after both pause and start, with audio or video
                        // chosen by the view.
                        analyticsTracker.trackIssueOpen(
                            if (isAudio) MediaItem.MediaType.audio else MediaItem.MediaType.video,
                            "pauseReStart",
                            analyticsData.issueDate,
                            analyticsData.issueSlug,
                            analyticsData.pageNumber
                        )
                    }
                }
            }
        }
    }
}
