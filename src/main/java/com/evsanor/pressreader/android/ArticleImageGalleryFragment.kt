/*
 * Shows a swipeable gallery of article images in a ViewPager, with a control bar that fades in and
 * out and previous, next and play buttons. The fragment reads issue details from its arguments,
 * and the inner adapter builds one page view per image link. Each page loads its image at
 * imageWidth and reports analytics when the first or last page is built. A single tap cancels the
 * pending tasks on mainHandler and fades the controls. navigate moves one page within pageCount by
 * fake-dragging the pager through animatePage.
 */
package com.evsanor.pressreader.android

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout

import androidx.activity.AutoHideTask
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.analytics2.CompositeAnalyticsTracker
import app.callbacks.ClickDispatcher
import app.callbacks.DialogClickDispatcher
import app.callbacks.PublicationsLayoutListener
import app.di3.PressReaderApp
import app.imageloader.ImageLoaderManager
import app.imageloader.LoadGalleryItemTask
import app.issue2.MediaItem
import app.reading.fragments.BaseBindingFragment
import app.tasks.TaskRunnable
import app.ui2.installInsetsListener
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding
import com.evsanor.pressreader.android.view.TouchImageView
import androidx.viewbinding.ViewBinding

class ImageGalleryFragment : BaseBindingFragment<ArticleImageGalleryBinding>() {
    /**
     * Inflation is handed to the BindingInflater object, and shouldBindInCreateView makes the base
     * class bind during view creation.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ArticleImageGalleryBinding = BindingInflater

    override fun shouldBindInCreateView(): Boolean = true

    companion object

    /**
     * Main-thread handler; a single tap removes checkReadyRunnable and hideRunnable from it, which
     * cancels any run still pending.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in onBindingCreated; a tap before that throws
     * UninitializedPropertyAccessException when the tap handler reads it.
     */
    lateinit var checkReadyRunnable: TaskRunnable
    /**
     * Read from the arguments on first access and cached; null when there are no arguments or the
     * key is absent, while the issue strings below fall back to "".
     */
    val resourceIds: ArrayList<String>? by lazy { arguments?.getStringArrayList("resource_ids") }
    val issueDate: String by lazy { arguments?.getString("NEWSPAPER_DATE") ?: "" }
    val issueSlug: String by lazy { arguments?.getString("NEWSPAPER_SLUG") ?: "" }
    val issuePage: String by lazy { arguments?.getString("NEWSPAPER_PAGE") ?: "" }
    /**
     * Width handed to every LoadGalleryItemTask; it stays 0 unless something assigns it.
     */
    @JvmField
    var imageWidth: Int = 0
    /**
     * Upper bound for navigate; at 0 the forward check compares against -1, which never matches.
     */
    @JvmField
    var pageCount: Int = 0
    @JvmField
    val analytics: CompositeAnalyticsTracker
            = PressReaderApp.getInstance().analyticsTracker
    val hideRunnable = AutoHideTask(this, 5)

    /**
     * Wires every control and creates checkReadyRunnable, so it must run before any page can be
     * tapped.
     */
    override fun onBindingCreated(viewBinding: ArticleImageGalleryBinding) {
        viewBinding as ArticleImageGalleryBinding
        checkReadyRunnable = TaskRunnable(this, TaskRunnable.TYPE_CHECK_IMAGE_READY)
        viewBinding.playbackControlPrev.setOnClickListener(ClickDispatcher(this, 0))
        viewBinding.playbackControlNext.setOnClickListener(DialogClickDispatcher(this, 0))
        viewBinding.playbackControlPlay.setOnClickListener(com.appboy.ui.widget.b_2(this, viewBinding.playbackControlPlay, 1))

        (viewBinding.rootView).viewTreeObserver.addOnGlobalLayoutListener(PublicationsLayoutListener(viewBinding, this))
        // The ?. call skips wiring when the binding has no such view.
        viewBinding.dialogBackground?.setOnClickListener(
                com.appboy.ui.inappmessage.c_2(
                        this,
                        1
                )
        )
        viewBinding.ivClose?.setOnClickListener(
                com.appboy.ui.inappmessage.views.a_2(
                        this,
                        1
                )
        )
        val rootView = viewBinding.rootView
        installInsetsListener(rootView)
    }

    inner class ImageGalleryAdapter(val galleryLinks: ArrayList<String>) : PagerAdapter() {

        var currentView: View? = null

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            // Inflated with attachToRoot false and then added by hand, because PagerAdapter
            // expects instantiateItem to add the page itself.
            var v = LayoutInflater.from(container.context).inflate(R.layout.article_image, container, false)
            container.addView(v)
            val imageView: TouchImageView = v.findViewById(com.appboy.ui.R.id.image)
            // Both double-tap callbacks return false, so only a confirmed single tap does anything
            // here.
            imageView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return false
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mainHandler.removeCallbacks(checkReadyRunnable)
                    mainHandler.removeCallbacks(hideRunnable)
                    toggleControls()
                    return false
                }

            })
            // With a single image, size - 1 is 0, so the first branch matches and only
            // "firstStart" is sent. The event fires each time the page view is built, not once per
            // gallery.
            when (position) {
                0 -> {
                    analytics.trackIssueOpen(MediaItem.MediaType.imageGallery, "firstStart", issueDate, issueSlug, issuePage)
                }
                galleryLinks.size - 1 -> {
                    analytics.trackIssueOpen(MediaItem.MediaType.imageGallery, "complete", issueDate, issueSlug, issuePage)
                }
            }
            // Loading runs through the shared ImageLoaderManager, so the page is returned before
            // its image arrives.
            ImageLoaderManager.getInstance().execute(LoadGalleryItemTask(imageView, galleryLinks[position], imageWidth))
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // Removes the same view that instantiateItem added, since that view is the page
            // object.
            container.removeView(view as View)
        }

        override fun getCount(): Int = galleryLinks.size

        /**
         * Pages are identified by the view itself, which is why instantiateItem returns v.
         */
        override fun isViewFromObject(
            view: View,
            o: Any
        ): Boolean = view === o

        override fun setPrimaryItem(
            container: ViewGroup,
            position: Int,
            object_: Any
        ) {
            // Records whichever page view the pager currently shows.
            currentView = object_ as View?
        }
    }

    // Scrolls one page by fake-dragging the pager across its full width
    fun animatePage(gallery: ViewPager, forward: Boolean) {
        // Animates from 0 to the pager width so the drags add up to exactly one page. With a width
        // of 1080 and updates at 300 and 700, it drags by 300 and then 400, made negative when
        // moving forward.
        val offsetAnimator = ValueAnimator.ofInt(0, gallery.width)
        offsetAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Ending the fake drag lets the pager settle on the nearest page, and the adapter is
            // then notified so it refreshes.
            override fun onAnimationEnd(animation: Animator) {
                gallery.endFakeDrag()
                (gallery.adapter)?.notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {
                // A cancel only ends the drag, and the adapter is not notified.
                gallery.endFakeDrag()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        offsetAnimator.interpolator = AccelerateDecelerateInterpolator()
        offsetAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var previousX = 0
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val val_ = valueAnimator.animatedValue as Int
                val delta = (val_ - previousX)
                previousX = val_
                gallery.beginFakeDrag()
                gallery.fakeDragBy((delta * (if (forward) -1 else 1)).toFloat())
            }
        })
        offsetAnimator.duration = 750
        // The drag begins before start, because ViewPager's fakeDragBy throws when no fake drag is
        // in progress.
        gallery.beginFakeDrag()
        offsetAnimator.start()
    }

    /**
     * Starts the gallery again from its first image.
     */
    fun restartGallery() {
        (binding as ArticleImageGalleryBinding).articleGallery.setCurrentItem(0, false)
    }

    fun toggleControls() {
        val controlsBar: LinearLayout = (binding as ArticleImageGalleryBinding).playbackControlBar
        // Only an alpha of exactly 1 counts as shown. A bar caught mid-fade at 0.4 is treated as
        // hidden, so it snaps to 0 and then fades up to 1.
        val isVisible = controlsBar.alpha.compareTo(1.0f) == 0
        ObjectAnimator.ofFloat(controlsBar, "alpha", *floatArrayOf(*(if (isVisible) floatArrayOf(1f, 0f) else floatArrayOf(0f, 1f)) ))
                .setDuration(500)
                .start()
    }

    /**
     * Returns false only when delta is 1 on the last page (current 4 with pageCount 5) or -1 on
     * page 0. Any other delta does nothing and still returns true.
     */
    fun navigate(delta: Int): Boolean {
        val currentPage = (binding as ArticleImageGalleryBinding).articleGallery.currentItem
        when (delta) {
            1 -> {
                if (currentPage == pageCount - 1)
                    return false
                animatePage((binding as ArticleImageGalleryBinding).articleGallery, true)
            }
            -1 -> {
                if (currentPage == 0)
                    return false
                animatePage((binding as ArticleImageGalleryBinding).articleGallery, false)
            }
        }
        return true
    }
}
