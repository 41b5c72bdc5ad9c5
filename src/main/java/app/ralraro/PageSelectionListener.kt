/*
 * Handles a tapped page thumbnail: it makes that page the reader's current page, scrolls the
 * article list to the page's title row, then refreshes the preview and toolbar from the article
 * there.
 */
package app.ralraro

import androidx.recyclerview.widget.LinearLayoutManager
import app.download2.Issue
import app.feed2.TitleItem
import app.articles.ArticleHeaderItem
import app.issue2.IssuePage
import thumbnails.PageAdapter

class PageSelectionListener(
    private val reader: Issue,
    private val listHost: TextViewFlowFragment
) : PageAdapter.OnPageClickListener {
    override fun onPageClick(page: IssuePage) {
        reader.currentPageNumber = page.pageIndex
        val items = listHost.adapter.items
        // Every item is cast to ArticleHeaderItem. A match is a TitleItem whose indent equals the
        // page index, and when nothing matches the result is -1.
        val index = items.indexOfFirst {
            val mItem = (it as ArticleHeaderItem).item
            if (mItem is TitleItem && mItem.indent == page.pageIndex) {
                return@indexOfFirst true
            }
            false
        }
        (listHost.recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        val article = listHost.getArticleAt(index)
        if (article != null) {
            listHost.updatePagePreview(0, article)
            listHost.updateToolbarTitle(article)
        }
    }
}
