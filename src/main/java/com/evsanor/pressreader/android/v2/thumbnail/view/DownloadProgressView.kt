/*
 * Shows a download progress bar and a state icon for one ThumbnailStateTracker. bind swaps in the
 * tracker, drops earlier subscriptions and wires the icon's click to the tracker's onStateChanged.
 * The tracker's stateFlow is observed only while the view is attached: attaching subscribes,
 * detaching clears, and bind subscribes at once if the view is already attached. Updates arrive on
 * the main thread and go to an ActionConsumer.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import com.evsanor.ledevoirandroid.R
import app.display.AppUtils
import app.navigation.Navigator
import app.download.ThumbnailStateTracker
import app.library3.ActionConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Pixel sizes derived from density: with density 2, dpUnit = 48, largeSize = 32 + 48 = 80
         * and smallSize = 48 + 48 = 96.
         */
        @JvmField val dpUnit = (24 * AppUtils.density).toInt()
        @JvmField val largeSize = (16 * AppUtils.density).toInt() + dpUnit
        @JvmField val smallSize = (24 * AppUtils.density).toInt() + dpUnit
    }

    @ColorRes
    var buttonColor: Int = R.color.publications_issue_download_button

    /**
     * The click listener reads this field at click time, so it always acts on the most recently
     * bound tracker.
     */
    @JvmField var model: ThumbnailStateTracker? = null
    val disposables = CompositeDisposable()

    lateinit var progressBar: ProgressBar
    lateinit var stateIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)

        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: ThumbnailStateTracker) {
        this.model = null

        // Clearing before the swap stops the previous tracker's stream from still updating this
        // view.
        disposables.clear()
        this.model = model

        stateIcon.setOnClickListener {
            // The click does nothing if there is no tracker or the context does not resolve to an
            // Activity; otherwise it passes the activity, the clicked icon and the current state.
            this.model?.let { m -> Navigator.getActivity<Activity>(context)?.let { a -> m.onStateChanged.invoke(a, it, m.currentState()) } }
        }

        if (isAttachedToWindow)
            subscribeProgress()
    }

    private fun subscribeProgress() {
        model?.let {
            disposables.add(it.stateFlow
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionConsumer(this, 10)))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeProgress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose keeps the container usable, so a later attach can subscribe
        // again.
        disposables.clear()
    }
}
