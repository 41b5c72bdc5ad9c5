/*
 * Merges four sources (article query state, text query, feed search and book search) into one
 * feedSearchResultState. Feed and book states only matter when isRegionsEnabled or isBooksEnabled
 * is set, and a disabled source passes every check. The branches are tried in order and the first
 * match wins, so Loading beats errors, total failure beats "no results", and any mix left
 * unmatched is reported as success. The second Boolean given to Resource.Error is true only in the
 * branches where the article query is missing, idle or answered for an older search text.
 */
package app.filter2

import androidx.lifecycle.Observer
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.connection.Resource
import app.utils.dataOrNull
import app.state.isFailed as isError
import app.utils.isSuccess

class CombinedSearchObserver<T>(private val viewModel: SearchViewModel2) : Observer<T> {
    override fun onChanged(t: T) {
        val articlesQueryState = viewModel.articlesQueryState.value
        val articlesQueryText = viewModel.articlesQueryText.value
        // Feed and book states are read even when their features are off; the enabled flags in
        // each condition decide whether they count.
        val feedSearchState = viewModel.feedSearchState.getValue()
        val bookSearchState = viewModel.bookSearchState.getValue()

        // Loading is set only while every enabled source is an empty result according to the view
        // model's isEmptyResult; e.g. with books disabled, the book state cannot block this
        // branch.
        if (viewModel.isEmptyResult(articlesQueryState)
            && viewModel.isEmptyResult(articlesQueryText)
            && (!viewModel.isRegionsEnabled || viewModel.isEmptyResult(feedSearchState)) &&
            (!viewModel.isBooksEnabled || viewModel.isEmptyResult(bookSearchState))
        ) {
            // Don't display loading state when there's any data.
            viewModel.feedSearchResultState.setValue(Resource.Loading(null))
        } else if (articlesQueryState?.isError() == true
            && (!viewModel.isRegionsEnabled || feedSearchState?.isError() == true)
            && (!viewModel.isBooksEnabled || bookSearchState?.isError() == true)
            && (articlesQueryText?.dataOrNull()
                ?.newspapers
                ?.data
                ?.isNotEmpty() != true)
        ) {
            // Display error only when there are no results from any of request.
            viewModel.feedSearchResultState.setValue(
                Resource.Error(
                    (articlesQueryState as Resource.Error<ArticlesSearchResult>).message,
                    false
                )
            )
        } else if ((articlesQueryState == null
                    || articlesQueryState is Resource.Idle<*>
                    // Articles loaded for another query count as missing.
                    || articlesQueryState.isSuccess() && articlesQueryState.data?.query != viewModel.searchRepository.searchText)
                    &&
                    (!viewModel.isRegionsEnabled || feedSearchState?.isError() == true)
                    &&
                    (!viewModel.isBooksEnabled || bookSearchState?.isError() == true)
                    &&
                    (articlesQueryText?.isError() == true)
                    )
        {
            // Reached when the articles have no result for the current text and every enabled
            // source and the text query failed; e.g. articles succeeded for "tax", the search text
            // is now "taxes", and feeds and the text query errored, which gives the contact-server
            // message.
            viewModel.feedSearchResultState.setValue(
                Resource.Error(
                    viewModel.resourcesManager.getString(R.string.error_contacting_server),
                    true
                )
            )
        } else if ((articlesQueryState == null ||
                   articlesQueryState is Resource.Idle<*> ||
                   articlesQueryState.isSuccess() &&
                    articlesQueryState.data?.query != viewModel.searchRepository.searchText) &&
                    (!viewModel.isRegionsEnabled || feedSearchState?.isSuccess() == true && feedSearchState.data?.isEmpty() == true) &&
                    (!viewModel.isBooksEnabled || bookSearchState?.isSuccess() == true && bookSearchState.data?.isEmpty() == true) &&
                    (articlesQueryText?.isSuccess() == true &&
                    articlesQueryText.data
                ?.newspapers
                ?.data
                ?.isNotEmpty() != true))
        {
            // The same missing-articles case, but here every enabled source succeeded empty and
            // the text query found no newspapers, so the no-results message for the search text is
            // shown.
            viewModel.feedSearchResultState.setValue(
                Resource.Error(
                    viewModel.resourcesManager.getString(R.string.error_searching).format(
                        viewModel.searchRepository.searchText
                    ),
                    true
                )
            )
        } else if (articlesQueryState?.isSuccess() == true && articlesQueryState.data?.items?.isEmpty() == true &&
            (!viewModel.isRegionsEnabled || feedSearchState?.isSuccess() == true && feedSearchState.data?.isEmpty() == true) &&
            (!viewModel.isBooksEnabled || bookSearchState?.isSuccess() == true && bookSearchState.data?.isEmpty() == true) &&
            (articlesQueryText?.isSuccess() == true &&
                    articlesQueryText.data
                ?.newspapers
                ?.data
                ?.isNotEmpty() != true)
        ) {
            // The articles are current but empty and every other enabled source is empty too, so
            // the same message is shown with the flag false.
            viewModel.feedSearchResultState.setValue(
                Resource.Error(
                    viewModel.resourcesManager.getString(R.string.error_searching).format(
                        viewModel.searchRepository.searchText
                    ),
                    false
                )
            )
        } else if (
            articlesQueryState?.dataOrNull()
                ?.items?.isEmpty() == true && (!viewModel.isRegionsEnabled || feedSearchState?.dataOrNull()?.isEmpty() == true) &&
            (!viewModel.isBooksEnabled || bookSearchState?.dataOrNull()?.isEmpty() == true) &&
            articlesQueryText?.dataOrNull()
                ?.newspapers?.data?.isNotEmpty() != true &&
            (articlesQueryState?.isError() == true ||
                    viewModel.isRegionsEnabled && feedSearchState?.isError() == true ||
                    articlesQueryText?.isError() == true)
        ) {
            // Emptiness is read through dataOrNull here instead of requiring success, and at least
            // one of the articles, the enabled feeds or the text query must have failed; a book
            // error alone never selects this branch.
            viewModel.feedSearchResultState.setValue(Resource.Error(
                viewModel.resourcesManager.getString(R.string.error_network_error),
                false
            )
            )
        } else {
            // Every other mix ends here, including partial results where some sources are still
            // loading or failed.
            viewModel.feedSearchResultState.setValue(Resource.Success(true, false))
        }
    }
}
