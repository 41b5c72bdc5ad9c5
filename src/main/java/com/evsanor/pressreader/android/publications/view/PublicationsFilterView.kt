/*
 * Implements a full-size filter overlay with a title, a close icon, a tappable background and a
 * vertical list of filter items. The constructor inflates the layout into this view, stores the
 * container and background, wires the close and background clicks, and gives the list a
 * LinearLayoutManager. showItems later sets the title and the list decoration. The listener
 * property holds a FilterListener, the callback type for country, language, region, category and
 * book-category choices and for closing.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.display.AppUtils
import com.appboy.ui.inappmessage.c_2
import com.appboy.ui.inappmessage.views.a_2
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsFilterView(context: Context, attrs: AttributeSet):
        FrameLayout(context, attrs) {

    interface FilterListener {
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
        fun onRegionSelected(region: Region)
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
        fun onBookCategorySelected(bookCategory: BookCategory, filter: NewspaperFilter)
        fun onClose()
    }

    var listener: FilterListener? = null
    private var backgroundView: View? = null
    var container: ViewGroup? = null

    init {
        // inflate with a root attaches the layout to this view and returns that root, so layout is
        // this FrameLayout itself. The layoutParams assigned below therefore apply to the overlay.
        val layout = LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)

        layout?.apply {
            container = findViewById(R.id.publications_filter_view_container)
            backgroundView = findViewById(R.id.publications_filter_view_background)

            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            // The close icon and the background both get listeners built from this view with code
            // 20.
            findViewById<View>(R.id.close_icon).setOnClickListener(c_2(this@PublicationsFilterView, 20))
            backgroundView?.setOnClickListener(a_2(this@PublicationsFilterView, 20))

            findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    /**
     * Keeps at most one decoration by removing the one at index 0 before adding. On large screens
     * the new decoration is skipped, but the old one is still removed, which leaves the list
     * undecorated. If several decorations were present, only the first is removed.
     */
    fun showItems(title: String, decoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).setText(title)
        findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            if (decoration != null && !AppUtils.isLargeScreen()) {
                addItemDecoration(decoration)
            }
        }
    }

    /**
     * True only when neither the width nor the height of the container is MATCH_PARENT. For
     * example, width MATCH_PARENT with height WRAP_CONTENT gives false. A null container or null
     * params compare as not equal, so the result is true.
     */
    fun isNotFillingParent(): Boolean {
        return container?.layoutParams?.width != ViewGroup.LayoutParams.MATCH_PARENT &&
                container?.layoutParams?.height != ViewGroup.LayoutParams.MATCH_PARENT
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
