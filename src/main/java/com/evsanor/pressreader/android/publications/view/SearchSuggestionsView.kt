/*
 * Hosts a list of search suggestions in a frame. On large screens the inflated RecyclerView gets a
 * two-column grid, with SuggestionSpanSizeLookup deciding how many columns each item spans;
 * otherwise it gets a single-column list. Click handling goes through a SuggestionListener held in
 * clickedListener, and the disposable container is cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.AppUtils
import app.publications2.SuggestionSpanSizeLookup
import com.evsanor.ledevoirandroid.R
import io.reactivex.disposables.CompositeDisposable

class SearchSuggestionsView : FrameLayout {
    lateinit var itemsRecycler: RecyclerView
    private val disposables = CompositeDisposable()

    var clickedListener: SuggestionListener? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val root = LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)
        root?.run {
            itemsRecycler = findViewById(R.id.search_suggestions_items_view)
            // Strips decorations that come with the inflated layout, so the list starts with none.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val layoutManager = if (AppUtils.isLargeScreen()) {
                GridLayoutManager(context, 2).apply {
                    spanSizeLookup = SuggestionSpanSizeLookup(this@SearchSuggestionsView)
                }
            } else {
                LinearLayoutManager(context)
            }
            itemsRecycler.layoutManager = layoutManager
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose keeps the container usable if the view is attached again.
        disposables.clear()
    }

    /**
     * Callbacks for suggestion and clear clicks, assigned to clickedListener by the owner of this
     * view.
     */
    interface SuggestionListener {
        fun onSuggestionClicked(suggestion: String, previous: Boolean)
        fun onClearClicked()
    }
}
