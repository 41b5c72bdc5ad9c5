/*
 * Despite its name, this is an adapter data observer: each inserted range adds a one-shot
 * PreDrawAnimator with the range start and count, so the new items animate on the next draw.
 */
package app.publications2

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class SearchResultsScrollListener(
    val recyclerView: RecyclerView,
    val articlesView: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(dx: Int, dy: Int) {
        recyclerView.viewTreeObserver?.run {
            addOnPreDrawListener(PreDrawAnimator(recyclerView, articlesView, dx, dy))
        }
    }
}
