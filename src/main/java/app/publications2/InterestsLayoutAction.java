/*
 * One-argument action that, when invoked with a View, binds the SearchResultsInterestsView to the
 * stored lifecycle owner and view model through SearchResultsInterestsView.bindViewModel. The View
 * argument is not otherwise used.
 */
package app.publications2;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import app.filter2.SearchViewModel2;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class InterestsLayoutAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final SearchResultsInterestsView view;

    public final LifecycleOwner lifecycleOwner;

    public final SearchViewModel2 viewModel;

    public InterestsLayoutAction(SearchResultsInterestsView view, LifecycleOwner lifecycleOwner, SearchViewModel2 viewModel) {
        super(1);
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke(View it) {
        Intrinsics.f(it, "it");
        SearchResultsInterestsView.bindViewModel(this.view, this.lifecycleOwner, this.viewModel);
        return Unit.INSTANCE;
    }
}
