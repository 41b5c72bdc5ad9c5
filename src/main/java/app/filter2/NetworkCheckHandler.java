/*
 * Turns a Boolean network check into a view-model action. True reloads recent searches through
 * SearchViewModel2.loadBooks; false posts the localized network-error text to errorMessage.
 */
package app.filter2;

import app.di3.PressReaderApp;

import com.evsanor.ledevoirandroid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NetworkCheckHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SearchViewModel2 viewModel;

    public NetworkCheckHandler(SearchViewModel2 viewModel2) {
        super(1);
        this.viewModel = viewModel2;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean bool) {
        // Unboxing means a null Boolean would throw a NullPointerException here.
        if (bool.booleanValue()) {
            this.viewModel.loadBooks();
        } else {
            // postValue works from any thread.
            this.viewModel.errorMessage.postValue(PressReaderApp.getInstance().applicationContext.getString(R.string.error_network_error));
        }
        return Unit.INSTANCE;
    }
}
