/*
 * Builds an onboarding grid cell in code, with a rounded image container stacked above a two-line
 * title. The container holds the cover image and an overlay carrying a subscribe icon and, when a
 * config flag is set, a rotated ribbon. resetImage shows the shared placeholder logo and setBitmap
 * shows a loaded cover. Each of them toggles hasIssueImage, which adds state_with_image to the
 * drawable state for selector backgrounds to match. Every drawable state change also runs
 * stateHelper's press animation, and as AnimationListener the cell hides the title while a given
 * animator runs.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import app.animation.util.AnimationListener
import app.di3.PressReaderApp
import app.display.AppUtils
import app.onboarding.ui2.PressScaleAnimator
import app.onboarding.ui2.WatermarkDrawable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import com.evsanor.pressreader.android.view.RoundedCornersHelper

/**
 * The children use isDuplicateParentStateEnabled, so pressed, selected and with-image states set
 * on this cell reach the overlay and subscribe icon.
 */
class PublicationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AnimationListener {

    lateinit var image: PRImageView
    lateinit var name: TextView
    /**
     * Used as the image's max height, and as its minimum height while the placeholder logo is
     * shown.
     */
    private val imageHeight: Int = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)
    /**
     * Read by onCreateDrawableState; change it through setHasIssueImage so the drawable state is
     * rebuilt.
     */
    private var hasIssueImage = false
    private val stateHelper = PressScaleAnimator(this)
    private lateinit var imageContainer: RoundedFrameLayout
    private lateinit var imageOverlay: FrameLayout
    private lateinit var subscribeButton: AppCompatImageView
    /**
     * Stays null unless showFreeIconOnboarding is on in the app configuration.
     */
    @JvmField var ribbon: AppCompatTextView? = null

    init {
        orientation = VERTICAL
        // Children of this vertical layout are packed toward the bottom of the cell.
        setGravity(Gravity.BOTTOM)
        imageContainer = RoundedFrameLayout(getContext())
        imageContainer.apply {
            isDuplicateParentStateEnabled = true
            // 5dp is truncated to whole pixels, e.g. density 2.625 gives 13.125, so 13 px.
            setCornerRadius((5 * AppUtils.density).toInt(), RoundedCornersHelper.RadiusMode.ABSOLUTE)

            image = PRImageView(getContext()).apply {
                needFillVertically = false
                maxHeight = imageHeight
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.publication_onboarding_image_bg
                    )
                )
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            addView(image)

            imageOverlay = FrameLayout(getContext()).apply {
                isDuplicateParentStateEnabled = true
                setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            addView(imageOverlay)

            subscribeButton = AppCompatImageView(getContext()).apply {
                isDuplicateParentStateEnabled = true
                setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
                setImageResource(R.drawable.publication_subscribe_selector)
                scaleType = ImageView.ScaleType.CENTER
            }
            imageContainer.apply {
                // Truncating to Int before Float keeps whole-pixel elevations, e.g. 6dp at density
                // 2.625 is 15.75, so 15.
                elevation = (6 * AppUtils.density).toInt().toFloat()
            }
            subscribeButton.apply {
                elevation = (8 * AppUtils.density).toInt().toFloat()
                layoutParams = FrameLayout.LayoutParams(
                    (32 * AppUtils.density).toInt(),
                    (32 * AppUtils.density).toInt()
                ).apply {
                    // A 32dp square pinned to the bottom, with an equal 10dp inset from the bottom
                    // and left edges.
                    gravity = Gravity.BOTTOM
                    (10 * AppUtils.density).toInt().let {
                        bottomMargin = it
                        leftMargin = it
                    }
                }
            }
            // Placed inside the overlay so it inherits the overlay's duplicated state and its
            // selector drawables follow the cell's state.
            imageOverlay.addView(subscribeButton)

            if (PressReaderApp.instance.appConfiguration.oemBuildParams.showFreeIconOnboarding) {
                ribbon = AppCompatTextView(getContext()).apply {
                    isDuplicateParentStateEnabled = true
                    text = context.getString(R.string.ribbon_free)
                    setTextColor(Color.WHITE)
                    setBackgroundColor(resources.getColor(R.color.pressreader_main_green))
                    maxLines = 1
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    elevation = (2 * AppUtils.density).toInt().toFloat()
                    // Uniform auto-size shrinks the label text to fit the fixed 18dp ribbon
                    // height.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    (110f * AppUtils.density).toInt().let { width ->
                        val height = (18 * AppUtils.density).toInt()
                        // Gravity right with a right margin of minus the width lays the ribbon out
                        // just past the overlay's right edge before rotation. At density 1, width
                        // 110 and height 18 give translationX = 0.7071*18 - 0.7071*110 + 5 ≈ -60
                        // px and translationY = -18 px.
                        layoutParams = FrameLayout.LayoutParams(width, height).apply {
                            rightMargin = -width
                            gravity = Gravity.RIGHT
                        }
                        // Shift the 45° rotated ribbon so it crosses the top-right corner
                        Math.cos(Math.toRadians(45.0)).let { cos ->
                            translationX = (cos * height - cos * width + (5 * AppUtils.density).toInt()).toFloat()
                            translationY = -height.toFloat()
                        }
                    }
                    // Rotation turns about the ribbon's top-left corner, and the translation
                    // values above are worked out for that pivot.
                    pivotX = 0.0f
                    pivotY = 0.0f
                    rotation = 45f
                }
                imageOverlay.addView(ribbon)
            }
            imageContainer.apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // Added before the title, so in this vertical layout the image sits above the name.
            this@PublicationCell.addView(imageContainer)
        }
        // Must run after image exists, since resetImage configures it and reads logoDrawable.
        resetImage()

        name = TextView(getContext()).apply {
            // The title is laid out left-to-right whatever the locale direction.
            setLTRLayoutDirection(this)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            maxLines = 2
            // With both min and max at 2, a one-line name still takes two lines of height and
            // longer names end with an ellipsis.
            minLines = 2
            // Shadow blur is 4dp and the vertical offset is 2dp, in black at alpha 127 of 255,
            // about half opacity.
            setShadowLayer(
                (4 * AppUtils.density).toInt().toFloat(),
                0.0f,
                (2 * AppUtils.density).toInt().toFloat(),
                Color.argb(127, 0, 0, 0)
            )
        }
        name.apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The horizontal padding comes from a dimen resource; the top padding is a fixed 7dp
            // and there is no bottom padding.
            resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)
                .let { horizontalPadding ->
                    setPadding(horizontalPadding, (7 * AppUtils.density).toInt(), horizontalPadding, 0)
                }
        }
        addView(name)
    }

    /**
     * Declared after the init block. It is only read when hasIssueImage is true, and init only
     * ever sets that flag to false.
     */
    private val withImageState = intArrayOf(
        R.attr.state_with_image
    )

    /**
     * Only a real change calls refreshDrawableState, which rebuilds the state through
     * onCreateDrawableState and then triggers drawableStateChanged and the press animation.
     */
    private fun setHasIssueImage(value: Boolean) {
        if (hasIssueImage != value) {
            hasIssueImage = value
            refreshDrawableState()
        }
    }

    private fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    /**
     * Shows the logo centered at a fixed minimum height without bounds adjustment.
     * jumpDrawablesToCurrentState makes the state selectors snap to the no-image look instead of
     * animating.
     */
    fun resetImage() {
        image.setAdjustViewBounds(false)
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(logoDrawable)
        setHasIssueImage(false)
        jumpDrawablesToCurrentState()
    }

    /**
     * Runs on every drawable state change (pressed, selected, with-image), so each change passes
     * through stateHelper.animatePress.
     */
    final override fun drawableStateChanged() {
        super.drawableStateChanged()

        stateHelper.animatePress()
    }

    /**
     * Asking the superclass for one extra slot leaves room for mergeDrawableStates to append
     * state_with_image to the returned array.
     */
    final override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            val states = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(states, withImageState)
            states
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    /**
     * Uses MATRIX scaling with adjustViewBounds and no minimum height, so the view height follows
     * the bitmap's aspect ratio, capped by maxHeight = imageHeight.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.setAdjustViewBounds(true)
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)
        setHasIssueImage(true)
        jumpDrawablesToCurrentState()
    }

    fun setName(name: CharSequence) {
        this.name.text = name
    }

    override fun setSelected(selected: Boolean) {
        // Index 0 is picked when selected and 1 when not; a drawable that is not an
        // AnimatedStateListDrawable is left untouched.
        if (parent == null) {
            // Without a parent the state is not propagated, so pick the icon frame directly
            (subscribeButton.drawable as? AnimatedStateListDrawable)?.selectDrawable(if (selected) 0 else 1)
        }
        super.setSelected(selected)
    }

    /**
     * Each call adds a new listener to the given animator. The title is hidden at start and fades
     * back in at the end, or snaps back to full opacity on cancel.
     */
    override fun onAnimationEvent(animator: Animator) {
        animator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                name.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The fade-in lasts as long as the animator that just ended.
                name.animate().setDuration(animator.duration).alpha(1f).start()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                name.alpha = 1f
            }
        })
    }

    /**
     * The placeholder lives in the companion object, so a single instance is set on every cell's
     * image by resetImage.
     */
    companion object {
        @JvmStatic
        val logoDrawable =
            WatermarkDrawable().apply {
                // Alpha 128 of 255 draws the watermark at about half opacity, 64dp wide.
                alpha = (128)
                widthPx = (64 * AppUtils.density).toInt()
            }
    }
}
