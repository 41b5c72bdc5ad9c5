/*
 * Recomputes a Boolean in a MediatorLiveData whenever a watched source changes, whatever the new
 * value is. Outside articles mode it copies the view model's loading state. In articles mode it
 * instead reports the negated BundleUtils.isEmpty check on the articles query state.
 */
package app.filter2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import app.catalog.ui.BooksFragment;
import app.connection.Resource;
import util.BundleUtils;

public final class ArticlesModeObserver<T> implements Observer<T> {
    public final MediatorLiveData<Boolean> liveData;
    public final SearchViewModel2 owner;

    @Override
    public final void onChanged(T t) {
        Boolean bool;
        MutableLiveData target = this.liveData;
        SearchViewModel2 searchViewModel2 = this.owner;
        Boolean bool3 = searchViewModel2.isLoadingState.getValue();
        // A loading state that was never set counts as false, so this path never writes null into
        // the target.
        Boolean bool4 = bool3 == null ? Boolean.FALSE : bool3;
        // In articles mode the value follows the articles query result instead
        if (searchViewModel2.pagedBooksEvents.getValue() == BooksFragment.SearchSection.Articles) {
            bool = Boolean.valueOf(!BundleUtils.isEmpty((Resource) searchViewModel2.articlesQueryState.getValue()));
        } else {
            bool = bool4;
        }
        target.setValue(bool);
    }

    public ArticlesModeObserver(MediatorLiveData<Boolean> mediatorLiveData, SearchViewModel2 searchViewModel2) {
        this.liveData = mediatorLiveData;
        this.owner = searchViewModel2;
    }
}
