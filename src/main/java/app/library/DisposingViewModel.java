/*
 * Base view model that owns one disposable bag; subclasses add their subscriptions to it, and the
 * whole bag is disposed on clear.
 */
package app.library;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public abstract class DisposingViewModel extends ViewModel {

    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public int selectedIndex;
    public int scrollPosition;

    @Override
    public final void onCleared() {
        // After dispose, CompositeDisposable disposes any later-added disposable at once.
        subscriptions.dispose();
    }
}
