/*
 * Turns the view model's two article query values into a single articlesSearchResultState whenever
 * an observed source changes. Until either query is ready the result stays Loading; after that
 * only the article query state picks between an error, a no-results message and success.
 */
package app.filter2

import androidx.lifecycle.Observer
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.connection.Resource
import app.state.isFailed as isError
import app.state.isLoading
import app.utils.isSuccess

class ArticlesSearchObserver<T>(private val viewModel: SearchViewModel2) : Observer<T> {
    override fun onChanged(t: T) {
        val articlesQueryState = viewModel.articlesQueryState.value
        val articlesQueryText = viewModel.articlesQueryText.value
        // A query counts as ready when it is present, not idle, and either finished or still
        // loading with earlier data; e.g. a null state plus a text query loading with null data
        // keeps Loading.
        if (!(
            (articlesQueryState != null &&
                    articlesQueryState !is Resource.Idle<*> &&
                    (!articlesQueryState.isLoading() || articlesQueryState.data != null))
            ||
            (articlesQueryText != null &&
                    articlesQueryText !is Resource.Idle<*> &&
                    (!articlesQueryText.isLoading() || articlesQueryText.data != null)))
        ) {
            viewModel.articlesSearchResultState.setValue(Resource.Loading(null))
            return
        }

        // The text query only gates the readiness check above; from here on only the article query
        // state is consulted.
        if (articlesQueryState?.isError() == true) {
            viewModel.articlesSearchResultState.setValue(Resource.Error(
                (articlesQueryState as Resource.Error<ArticlesSearchResult>).message,
                false
            )
            )
        } else if (articlesQueryState?.isSuccess() == true &&
            articlesQueryState.data
                ?.items
                ?.isEmpty() == true
        ) {
            // A successful query with an empty item list is shown as an error, using
            // error_searching formatted with the current search text.
            viewModel.articlesSearchResultState.setValue(Resource.Error(
                viewModel.resourcesManager.getString(R.string.error_searching).format(
                    viewModel.searchRepository.searchText
                ),
                false
            )
            )
        } else {
            // Also reached when the article state is null or idle but the text query alone made
            // the gate pass.
            viewModel.articlesSearchResultState.setValue(Resource.Success(true, false))
        }
    }
}
