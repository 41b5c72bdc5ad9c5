/*
 * A text view that styles itself in code as a book-details genre chip, with padding from dimension
 * resources, a chip background and the genre text appearance. Each constructor applies these after
 * super, so XML attributes for them are replaced.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.ledevoirandroid.R

class BookCategoryTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    fun applyStyle() {
        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)
        // Horizontal padding goes on the left and right, vertical padding on the top and bottom.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        background = ContextCompat.getDrawable(context, R.drawable.background_book_details_genre)
        setTextAppearance(R.style.BookDetails_Genre_Title)
    }
}
