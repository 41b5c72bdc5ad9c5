/*
 * Hosts a home-feed section inside a router fragment. The factory stores the section and category
 * name in the arguments. onViewCreated reads them back, switches to category reading mode and
 * pushes a SectionFlowFragment built from the service, section and category. Article comment
 * actions go to submitComment, and back presses pop the router's stack.
 */
package article

import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.issue2.Article
import app.talverex.ArticleCommentListener
import app.talverex.ReadingSource
import state.ExpandableListState
import app.ralraro.SectionFlowFragment
import app.discussion.Comment
import util.BundleUtils

class HomeFeedSectionFragment : FlowRouterFragment() {



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setArticleListener(object : ArticleCommentListener() {
            override fun onCommentAction(article: Article?, comment: Comment) {
                submitComment(article, comment)
            }
        })


        // Nothing is pushed when the section argument is missing or no service is available.
        arguments?.getParcelable<HomeFeedSection>("section")?.let {

            applyMode(ReadingSource.Category, ExpandableListState(6))

            // The factory may store a null name, and a null or absent name becomes an empty string
            // here.
            val categoryName = arguments?.getString("categoryName") ?: ""
            // Copied into a local so that the null check below smart-casts it for the bundle.
            val service = service
            if (service != null) {
                val fragment = SectionFlowFragment()
                fragment.arguments = BundleUtils.bundleOf(
                    "arg_service" to service,
                    "arg_section" to it,
                    "arg_category" to categoryName
                )
                pushFragment(fragment)
            }
        }



    }

    override fun handleBack(): Boolean {
        routerFragment?.popFragment()

        // Back is always reported as handled, even when routerFragment is null and nothing was
        // popped.
        return true
    }


    class Factory {
        fun newInstance(section: HomeFeedSection, categoryName: String?): HomeFeedSectionFragment {
            return HomeFeedSectionFragment().apply {
                arguments = BundleUtils.bundleOf(
                    "section" to section,
                    "categoryName" to categoryName
                )
            }
        }
    }


    companion object {
        @JvmField
        val factory = Factory()
    }

}
