/*
 * Shows articles similar to a given article. Once the view exists, it sets similar-article reading
 * mode. If article was set beforehand, it also pushes a DataProviderFragment sourced from that
 * article. Article comment actions go to submitComment.
 */
package article

import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import app.issue2.Article
import app.talverex.ArticleCommentListener
import app.talverex.ReadingSource
import state.ExpandableListState
import app.reading.header.DataProviderFragment
import app.discussion.Comment

class RelatedArticlesFragment : FlowRouterFragment() {


    /**
     * Must be assigned before onViewCreated runs; if it is still null there, no content fragment
     * is pushed.
     */
    var article: Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setArticleListener(object : ArticleCommentListener() {
            override fun onCommentAction(article: Article?, comment: Comment) {
                submitComment(article, comment)
            }
        })

        applyMode(ReadingSource.Similar, ExpandableListState(6))
        article?.let {
            val fragment = DataProviderFragment()
            fragment.articleSource = it
            pushFragment(fragment)
        }

    }

    companion object
}
