/*
 * Drives an ArticleFragment from a flow of article states. An init state fills the pager and jumps
 * to the view model's saved position, a loaded state only refreshes the list, and a position
 * update forwards the old and new indices. collectInit suspends until the flow completes.
 */
package article

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** Collects [ArticleState] updates from [flow] and applies them to [fragment]. */
class ArticleInitCollector(
    private val flow: Flow<ArticleState>,
    private val fragment: ArticleFragment
) {

    suspend fun collectInit() {
        flow.collect { state ->
            when (state) {
                is ArticleState.ArticleInit -> {
                    fragment.updateArticles(state.articles)
                    fragment.contentBinding.viewPager.setCurrentItem(fragment.viewModel.currentPosition, false)
                    // Old and new are the same index, for example 3 and 3, so page handling runs
                    // for the restored page.
                    fragment.onPageScrolled(fragment.viewModel.currentPosition, fragment.viewModel.currentPosition)
                }
                is ArticleState.ArticleLoaded -> {
                    fragment.updateArticles(state.articles)

                }
                is ArticleState.ArticlePositionUpdate -> {
                    fragment.onPageScrolled(state.oldPosition, state.newPosition)
                }
                else -> {}
            }
        }
    }
}
