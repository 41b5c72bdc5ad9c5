package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.issue.LibraryItemHolder
import app.thumbnail.LibraryHost
import java.io.File

/**
 * The cover of an issue with its download state over it: a bar while it downloads, the cover
 * dimmed while it is only in the cloud, stopped or failed, and no clicks while disabled.
 */
class NewspaperDownloadProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LibraryHost {

    enum class DownloadState { None, Ready, Cloud, Downloading, Stopped, Error, Disabled }

    var state: DownloadState? = DownloadState.None
        private set
    private var progress = -1
    private var group: LibraryItemHolder? = null
    private val cover = ImageView(context)
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        cover.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bar.max = 100
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        refresh()
    }

    /** The state, and the percent downloaded (below 0 while unknown). */
    fun setState(state: DownloadState?, progress: Int) {
        this.state = state
        this.progress = progress
        refresh()
    }

    fun updateState(state: DownloadState?) {
        setState(state, progress)
    }

    fun setDownloadProgress(progress: Int?) {
        this.progress = progress ?: -1
        refresh()
    }

    fun setImage(file: File?) {
        cover.setImageBitmap(if (file != null && file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null)
    }

    fun refresh() {
        visibility = View.VISIBLE
        val downloading = state == DownloadState.Downloading
        bar.visibility = if (downloading) View.VISIBLE else View.GONE
        bar.isIndeterminate = downloading && progress < 0
        if (progress >= 0) {
            bar.progress = progress
        }
        cover.alpha = when (state) {
            DownloadState.Cloud, DownloadState.Stopped, DownloadState.Error -> 0.5f
            else -> 1f
        }
        isEnabled = state != DownloadState.Disabled
    }

    /** The library item whose download this shows; its progress is read again on each update. */
    fun setMylibraryGroup(group: LibraryItemHolder?) {
        this.group = group
        onUpdated()
    }

    override fun getMyLibraryGroupItem(): LibraryItemHolder? = group

    override fun onUpdated() {
        val item = group?.item ?: return
        setDownloadProgress(item.progressPercent)
    }

    /** Stops showing the item's download. */
    fun cancel() {
        group = null
    }

    fun hide() {
        visibility = View.GONE
    }
}
