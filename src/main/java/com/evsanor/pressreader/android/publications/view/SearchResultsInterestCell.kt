/*
 * Draws one interest tile: a rounded image under a dark overlay, with a centred name and a fainter
 * description laid over it. The constructor builds the whole view tree in code. setBitmap and
 * resetImage switch the image and the hasIssueImage flag, and that flag adds a custom drawable
 * state. setName also picks one of eight background drawables from a checksum of the name, so the
 * same name always gets the same background. When its width is fixed, the tile measures itself as
 * a square.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.RoundedCornersHelper
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import androidx.core.content.ContextCompat
import app.display.AppUtils
import androidx.core.view.ViewCompat
import java.util.zip.CRC32

class SearchResultsInterestCell : FrameLayout {
    /**
     * Rounded container for the image, which also carries the theme's touch-feedback background.
     */
    private lateinit var imageContainer: RoundedFrameLayout
    lateinit var image: AppCompatImageView
        private set
    private val nameView: TextView
    private val descriptionView: TextView

    /**
     * Exposes the name view so callers can style it; the text itself should go through setName so
     * the background follows the name.
     */
    val name: TextView
        get() = nameView

    val description: TextView
        get() = descriptionView

    /**
     * Added to the drawable state only while hasIssueImage is true, so state-list resources can
     * style tiles that have an image differently.
     */
    private val withImageStateSet = intArrayOf(
            R.attr.state_with_image
    )

    /**
     * The setter refreshes the drawable state only on a real change, so repeated calls with the
     * same value cost nothing.
     */
    private var hasIssueImage: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // A starting background that the first setName call replaces.
        this.setBackground(ContextCompat.getDrawable(context, R.drawable.interest_search_card_bg1))
        imageContainer = RoundedFrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            // A 10 dp radius converted to pixels with the display density.
            setCornerRadius((10 * AppUtils.density).toInt(), RoundedCornersHelper.RadiusMode.ABSOLUTE)
        }

        image = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            foreground = ColorDrawable(0x79000000)
            // Starts INVISIBLE rather than GONE, so the container keeps its full size while no
            // bitmap is set.
            visibility = View.INVISIBLE
        }
        imageContainer.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Puts the tile into its no-image state before any bitmap arrives.
        resetImage()

        val textContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        nameView = createTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        descriptionView = createTextView(context).apply {
            alpha = 0.5f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        textContainer.addView(nameView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        textContainer.addView(descriptionView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(textContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        val outValue = TypedValue()
        val theme = context.theme
        // Resolves the theme's selectable background to a resource id so the image container gives
        // touch feedback.
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        imageContainer.setBackgroundResource(outValue.resourceId)
    }

    private fun setLTRLayoutDirection(textView: View) {
        ViewCompat.setLayoutDirection(textView, View.LAYOUT_DIRECTION_LTR)
    }

    /**
     * Both text views share these settings: left-to-right direction, 5 dp side padding, at most
     * two lines ending in an ellipsis, and a half-opaque black shadow offset 2 dp downward with a
     * 4 dp radius.
     */
    fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            setLTRLayoutDirection(this)
            val padding = (AppUtils.density * 5).toInt()
            setPadding(
                    padding,
                    0,
                    padding,
                    (AppUtils.density * 2).toInt()
            )
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_HORIZONTAL
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            // Copies the tile's pressed and other states into the text view.
            isDuplicateParentStateEnabled = true
            val s = (AppUtils.density * 2).toInt()
            setShadowLayer((AppUtils.density * 4).toInt().toFloat(), 0f, s.toFloat(), Color.argb(127, 0, 0, 0))
        }
    }

    /**
     * Call this before reusing the tile for another interest; the jump makes state-list drawables
     * switch without animating from the previous image state.
     */
    fun resetImage() {
        image.visibility = View.INVISIBLE
        image.setImageDrawable(null)
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    /**
     * One extra slot is reserved for the custom state before it is merged in.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), withImageStateSet)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact width the width spec is also used for the height, so a 300 px cell
        // measures 300 by 300.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        image.visibility = VISIBLE
        image.setImageBitmap(bitmap)

        hasIssueImage = true
        // Makes the image state take effect at once instead of animating.
        jumpDrawablesToCurrentState()
    }

    fun setName(name: CharSequence) {
        this.nameView.text = name
        // Changes background on name change
        val context = this.context
        backgroundResIds.run {
            // CRC32 yields a non-negative value, and taking it modulo the list size picks the
            // index, e.g. a checksum of 1000003 gives 1000003 % 8 = 3, the fourth drawable.
            this[Math.abs(CRC32().apply { update(name.toString().toByteArray()) }
                    .let { it.value % size.toLong() }.toInt())]
        }.also {
            this.setBackground(ContextCompat.getDrawable(context, it))
        }
    }

    companion object {
        /**
         * The backgrounds that setName chooses from; changing their number or order changes which
         * background each name gets.
         */
        private val backgroundResIds = listOf<Int>(
                R.drawable.interest_search_card_bg1,
                R.drawable.interest_search_card_bg2,
                R.drawable.interest_search_card_bg3,
                R.drawable.interest_search_card_bg4,
                R.drawable.interest_search_card_bg5,
                R.drawable.interest_search_card_bg6,
                R.drawable.interest_search_card_bg7,
                R.drawable.interest_search_card_bg8)
    }

}
