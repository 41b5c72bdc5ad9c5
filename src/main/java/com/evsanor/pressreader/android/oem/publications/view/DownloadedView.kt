/*
 * Lists downloaded issues from a MyLibraryViewModel in a horizontal RecyclerView. The constructor
 * calls initLayout, which subclasses override to swap in another layout. loadItems then builds a
 * DownloadedItemsAdapter and subscribes to model.loadIssues, putting each emitted list into the
 * adapter on the main thread. The view and the adapter share one CompositeDisposable, which is
 * disposed when the view leaves the window. The list height can come from a value stored in the
 * server config prefs.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.di3.PressReaderApp
import app.decoration.LeftInsetDecoration
import io.reactivex.disposables.CompositeDisposable
import app.display.AppUtils
import app.download2.Issue
import io.reactivex.android.schedulers.AndroidSchedulers
import mylibrary.MyLibraryViewModel

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

open class DownloadedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Shared with the adapter and with subclasses. Once it is disposed on detach, RxJava disposes
     * anything added to it right away.
     */
    val subscription = CompositeDisposable()
    @JvmField var thumbnailAreaHeight: Int = 0

    init {
        initLayout(context)
    }

    open fun loadItems(model: MyLibraryViewModel) {
        val screenSize = AppUtils.getRealScreenSize(context)
        // Thumbnail width is a float coefficient times the screen width, so a coefficient of 0.3
        // on a 1080 px screen gives 324 px.
        val thumbnailWith =
            (TypedValue().apply {
                resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, this, true)
            }.float * screenSize.x).toInt()

        val recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        val adapter = DownloadedItemsAdapter(model, subscription)
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter
        subscription.add(
            model.loadIssues(thumbnailWith, screenSize.x, screenSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { issues ->
                    adapter.items = issues
                    adapter.notifyDataSetChanged()
                }
        )
    }

    open fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val isLargeScreen = AppUtils.isLargeScreen()

        val leftInsetPx = ((if (isLargeScreen) 20f else 16f) * AppUtils.density).toInt()
        val initialTopValue = ((if (isLargeScreen) 8f else 0f) * AppUtils.density).toInt()
        // The main_side_padding dimension is applied to both the left and the right padding below.
        val bottomInsetPx =
            resources.getDimension(R.dimen.main_side_padding).toInt()

        val recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.setPadding(bottomInsetPx, initialTopValue, bottomInsetPx, 0)
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(LeftInsetDecoration(leftInsetPx))

        // Height taken by the control bar plus the top padding, which is added to any stored
        // height below.
        ThumbnailView.controlBarHeight(this.context, false)
            .let { thumbnailAreaHeight = it + initialTopValue }
        val lastCalculatedHeight = PressReaderApp.getInstance().getServerConfig().prefs.getInt(
            LAST_CALCULATED_HEIGHT_KEY, INITIAL_VALUE
        )
        // A value of 0 means nothing was stored, so the inflated height is kept. Otherwise a
        // stored 400 with a 60 px thumbnail area gives a 460 px list.
        if (lastCalculatedHeight != INITIAL_VALUE) {
            recyclerView.layoutParams =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    lastCalculatedHeight + thumbnailAreaHeight
                )
        }
    }

    /**
     * final, so subclasses cannot skip disposing the shared subscription.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.dispose()
    }

    class DownloadedItemsAdapter(val model: MyLibraryViewModel?, @JvmField val subscription: CompositeDisposable) :
        RecyclerView.Adapter<DownloadedItemsAdapter.ThumbnailHolder>() {

        @JvmField var items: List<Issue>? = null

        /**
         * Resizes the thumbnail from the model's width and height, then binds the item. With no
         * model it unbinds the view, and with a model but null items it leaves the view as it is.
         */
        override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
            holder.apply {
                updateThumbnailSize(model?.let { Point(it.width, it.height) })
                model?.let { model ->
                    items?.let {
                        DownloadedViewItemBinder(holder, position, this@DownloadedItemsAdapter).invoke(
                            model,
                            it
                        )
                    }
                } ?: apply {
                    thumbnailView.unbind()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder =
            ThumbnailHolder(MyLibraryThumbnailView(parent.context, null)).apply {
                updateThumbnailSize(model?.let { Point(it.width, it.height) })
            }

        override fun onViewRecycled(holder: ThumbnailHolder) {
            super.onViewRecycled(holder)
            holder.apply {
                thumbnailView.unbind()
            }
        }

        /**
         * Before issues arrive the adapter reports 4 items, so 4 cells are shown with no data
         * bound.
         */
        override fun getItemCount(): Int = items?.size ?: 4

        override fun getItemId(position: Int): Long {
            // With no items the let returns null, and Kotlin's hashCode of null is 0, so every id
            // is 0 until the issues load.
            return items?.let { it[position].issueId }.hashCode().toLong()
        }

        class ThumbnailHolder(@JvmField val thumbnailView: ThumbnailView) :
            RecyclerView.ViewHolder(thumbnailView) {

            private val thumbnail = thumbnailView.findViewById<View>(R.id.thumbnail)

            fun updateThumbnailSize(newSize: Point?) {
                newSize?.apply {
                    // A zero width or height is ignored, and layout is requested only when the
                    // size actually changes.
                    if ((this.x != 0) && (this.y) != 0) {
                        thumbnail?.layoutParams?.let { layoutParams ->
                            if (layoutParams.width != this.x || layoutParams.height != this.y) {
                                layoutParams.width = this.x
                                layoutParams.height = this.y
                                itemView.requestLayout()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0
        private const val LAST_CALCULATED_HEIGHT_KEY = "publications_last_calculated_height"
    }
}
