/*
 * Passes article search-result actions to the results view. Viewing and opening both open the
 * article in the reader with a null second argument. A search sends new SearchParams to the view
 * model while the reference still holds one. Ad clicks and article closes do nothing.
 */
package app.publications2

import android.view.View
import app.issue2.Article
import app.libraryversion.TaggedHolder
import app.talverex.ReadingSource
import app.talverex.TalveRexPresenter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import query.SearchParams

class SearchResultsArticlesListener(private val view: SearchResultsArticlesView) : TalveRexPresenter.TalveRexListener {

    override fun currentSource() = ReadingSource.Search

    /**
     * The whole data source of the adapter is returned, or null while the view has no adapter.
     */
    override fun pendingArticle(): Any? = view.adapter?.dataSource

    override fun onArticleView(article: Article?, anchor: View?) {
        view.openArticleInReader(article, null)
    }

    override fun onArticleOpen(article: Article?) {
        view.openArticleInReader(article, null)
    }

    override fun onSearch(query: String) {
        // When viewModelRef yields null, the query is dropped with no error.
        view.viewModelRef.get()?.setSearchArticleParams(SearchParams(query))
    }

    override fun onAdClick(ad: TaggedHolder?) {
    }

    override fun onArticleClose(article: Article?) {
    }
}
