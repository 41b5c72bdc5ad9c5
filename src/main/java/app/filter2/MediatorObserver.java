/*
 * Observer attached to a MediatorLiveData. Whenever any added source changes, it ignores the new
 * value and sets the mediator to a fresh combinePublicationsResults from the search model;
 * setValue requires the main thread, where LiveData delivers.
 */
package app.filter2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class MediatorObserver implements Observer {
    public final MediatorLiveData mediator;
    public final SearchViewModel2 viewModel;

    public MediatorObserver(MediatorLiveData mediatorLiveData, SearchViewModel2 searchViewModel2) {
        this.mediator = mediatorLiveData;
        this.viewModel = searchViewModel2;
    }

    @Override
    public final void onChanged(Object obj) {
        MutableLiveData mediator = this.mediator;
        SearchViewModel2 viewModel = this.viewModel;
        jp.i_2.f(mediator, "$this_apply");
        jp.i_2.f(viewModel, "this$0");
        mediator.setValue(viewModel.combinePublicationsResults());
    }
}
