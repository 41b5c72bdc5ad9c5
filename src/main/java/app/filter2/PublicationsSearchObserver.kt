/*
 * Sets booksSearchResultState from the text query each time an observed source changes, using the
 * same readiness gate over both queries as the article observer. Once ready, a failed text query
 * gives its own message, a successful one with no newspapers gives the no-results message for the
 * search text, and anything else is success.
 */
package app.filter2

import androidx.lifecycle.Observer
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.connection.Resource
import app.state.isFailed as isError
import app.state.isLoading
import app.utils.isSuccess

class PublicationsSearchObserver<T>(private val viewModel: SearchViewModel2) : Observer<T> {
    override fun onChanged(t: T) {

        val articlesQueryState = viewModel.articlesQueryState.value
        val articlesQueryText = viewModel.articlesQueryText.value
        // Loading is kept until one of the two queries is present, not idle, and either finished
        // or already carrying data.
        if (!(
            (articlesQueryState != null &&
                    articlesQueryState !is Resource.Idle<*> &&
                    (!articlesQueryState.isLoading() || articlesQueryState.data != null))
            ||
            (articlesQueryText != null &&
                    articlesQueryText !is Resource.Idle<*> &&
                    (!articlesQueryText.isLoading() || articlesQueryText.data != null)))
        ) {
            viewModel.booksSearchResultState.setValue(Resource.Loading(null))
            return
        }

        if (articlesQueryText?.isError() == true) {
            val errorMessage = (articlesQueryText as Resource.Error<PublicationsSearchResult>).message
            // A blank or whitespace-only message, e.g. " ", is replaced by the
            // error_contacting_server string.
            val message = if (errorMessage.trim().isEmpty()) {
                viewModel.resourcesManager.getString(R.string.error_contacting_server)
            } else errorMessage
            viewModel.booksSearchResultState.setValue(Resource.Error(message, false))
        } else if (articlesQueryText?.isSuccess() == true &&
            (articlesQueryText.data
                ?.newspapers
                ?.data
                ?.isNotEmpty() != true)
        ) {
            viewModel.booksSearchResultState.setValue(Resource.Error(
                viewModel.resourcesManager.getString(R.string.error_searching).format(
                    viewModel.searchRepository.searchText
                ),
                false
            )
            )
        } else {
            // Also reached when the text query is null, idle or loading with data, as long as the
            // article query made the gate pass.
            viewModel.booksSearchResultState.setValue(Resource.Success(true, false))
        }
    }
}
