/*
 * A text view that styles itself in code as the book-details author link, with a title text
 * appearance, the author color, centered text and a tinted trailing arrow icon.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.ledevoirandroid.R

class BookAuthorTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    /**
     * Every constructor calls this after super, so these settings replace any text appearance,
     * color, drawables or gravity given in XML attributes.
     */
    fun applyStyle() {
        setTextAppearance(R.style.BookDetails_Author_Title)
        // Set after the text appearance so this color wins over any color that style carries.
        setTextColor(ContextCompat.getColor(context, R.color.book_details_author_title))
        var nextIcon = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)
        nextIcon?.let {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.book_details_author_compound_drawable))
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, nextIcon, null)
        setCompoundDrawablePadding(context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding))
        gravity = Gravity.CENTER
    }
}
