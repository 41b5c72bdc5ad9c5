/*
 * Sets up a horizontal row of books and exposes a one-shot signal for when few items are left.
 * Every constructor runs setUp, so dependencies, layout and the scroll listener are in place
 * however the view is created. setUp takes the license controller and book catalog from the app
 * component, then sets the layout, padding and cell inset. checkNearStart in the companion reads
 * the remaining item count, and while shouldNotifyNearStart is true it turns the flag off before
 * calling booksRowListener. Nothing shown sets the flag back to true, so a later notice needs a
 * caller to reset it.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import app.decoration.LeftInsetDecoration
import app.display.AppUtils
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.issue.BookLicenseController
import app.publications2.BooksRowScrollListener
import com.evsanor.ledevoirandroid.R
import io.reactivex.disposables.CompositeDisposable

class BooksRowView : RecyclerView {
    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setUp()
    }

    /**
     * Gives the layout manager's saved scroll state for this row, or null when no layout manager
     * is set.
     */
    val recyclerState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    /**
     * Both lateinit fields are filled in setUp, which each constructor calls, so they are set
     * before the constructor returns.
     */
    lateinit var openBookHelper: BookLicenseController
    lateinit var booksRepository: BookCatalog

    var idObject: Any? = null
    var booksRowListener: BooksRowListener? = null
    /**
     * Holds subscriptions in a disposable bag; nothing shown here clears it.
     */
    val impressionTracker = CompositeDisposable()

    // Ensures the listener is notified only once
    var shouldNotifyNearStart = true

    private fun setUp() {
        // The cast throws ClassCastException if the located component is not an AppComponent2.
        val component = ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2
        openBookHelper = component.provideReader()
        booksRepository = component.bookServiceProvider.get()

        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        resources.run {
            val edgePadding = getDimensionPixelOffset(R.dimen.books_edge_padding)
            val cellSpacing = getDimensionPixelOffset(R.dimen.books_cell_spacing)
            // Only the sides are padded; top and bottom stay at zero.
            setPadding(edgePadding, 0, edgePadding, 0)
            clipToPadding = false
            addItemDecoration(LeftInsetDecoration(cellSpacing))
        }

        addOnScrollListener(BooksRowScrollListener(this))
    }

    interface BooksRowListener {
        fun onNearStart()
    }

    companion object {
        @JvmStatic
        fun checkNearStart(view: BooksRowView, recyclerView: RecyclerView) {
            val itemsLeft = with(AppUtils) { recyclerView.getRemainingItemCount() }
            // The range is inclusive: 4 items left fires and 5 does not, and a negative count
            // never fires. The flag is cleared before the callback, so the listener runs at most
            // once per reset.
            if (itemsLeft in 0..4 && view.shouldNotifyNearStart) {
                view.shouldNotifyNearStart = false
                view.booksRowListener?.onNearStart()
            }
        }
    }
}
