/*
 * Handles a click on one of the text-flow fragment's views, choosing what to do from the mode
 * given at construction. The fragment passes mode 0 for its more-tools button, which drives the
 * article actions presenter. It passes mode 1 for the page preview, which opens the article in the
 * first visible row through the router fragment.
 */
package app.ralraro

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.actions.ArticleActionsHost
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class FlowClickListener(val fragment: TextViewFlowFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                (fragment.presenter.value as ArticleActionsHost).apply {
                    showAt(view)
                    this.config.generalSharingEnabled = false
                    this.config.bookmarksEnabled = false
                    this.config.textViewingEnabled = true
                    this.config.listeningDisabled = false
                    hide()
                }
            }
            else -> {
                // The first visible row can be a title row. getArticleAt then moves forward to the
                // next row, so the article opened is the first one at or below the top of the
                // list.
                val uiPosition = (fragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                fragment.getArticleAt(uiPosition)?.let {
                    (fragment.routerFragment as? FlowRouterFragment)?.showArticle(it, false, false)
                }
            }
        }
    }
}
