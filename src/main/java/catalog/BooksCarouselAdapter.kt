/*
 * Shows books through a RecyclerView ListAdapter. setItems unwraps each hub entry to its Book and
 * hands the list to submitList, which diffs it by the DIFF rules before any row changes. Every row
 * is a ThumbnailView cellSize.x wide, bound to a BookListItem that gets the adapter itself, the
 * book, the shared disposables and both cell dimensions.
 */
package catalog

import android.graphics.Point
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import app.catalog.ui.BookListItem
import app.issue.BookLicenseController
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * A row of book covers, each cellSize big; a tapped book goes to the listener. The license helper
 * and the book catalog are handed to each cover for its access state.
 */
class BooksCarouselAdapter(
    private val cellSize: Point,
    @JvmField var listener: BookClickListener?,
    private val subscription: CompositeDisposable,
    @JvmField val openBookHelper: BookLicenseController?,
    @JvmField val helper: BookCatalog?
) : ListAdapter<Book, RecyclerView.ViewHolder>(DIFF) {

    interface BookClickListener {
        fun onBookClick(book: Book)
        fun onPageChanged(numPages: Int, activeIndex: Int)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Book>() {
            // Rows match by book id, and areContentsTheSame compares with equals. A changed book
            // with the same id is therefore redrawn in place instead of being removed and
            // inserted.
            override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem == newItem
        }
    }

    /**
     * A null list clears the adapter, because items?.map yields null and submitList(null) empties
     * it.
     */
    fun setItems(items: List<HubItem.SingleBook>?) = submitList(items?.map { it.book })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ThumbnailView(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(cellSize.x, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ThumbnailView).bind(BookListItem(this, getItem(position), subscription, cellSize.x, cellSize.y))
    }
}
