package app.publications2

import android.view.View
import app.catalog.SearchItem
import app.catalog.ui.SearchSuggestionsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView

/**
 * Once the suggestions view is laid out, shows the items in it; their clicks go to the view's
 * clicked listener, when it has one.
 */
class SearchSuggestionsBinder(
    private val suggestionsView: SearchSuggestionsView,
    private val items: List<SearchItem>
) : (View) -> Unit {
    override fun invoke(view: View) {
        val adapter = SearchSuggestionsAdapter(items)
        adapter.listener = object : SearchSuggestionsAdapter.SuggestionListener {
            override fun onClearHistory() {
                suggestionsView.clickedListener?.onClearClicked()
            }

            override fun onSuggestionSelected(str: String, z: Boolean) {
                suggestionsView.clickedListener?.onSuggestionClicked(str, z)
            }
        }
        suggestionsView.itemsRecycler.adapter = adapter
    }
}
