/*
 * Base view model with a title, a thumbnail width and height, and one CompositeDisposable to which
 * subclasses add their subscriptions.
 */
package mylibrary;

import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;

public abstract class SubscriptionViewModel extends ViewModel {

    public String title = "";
    public int width;
    public int height;

    public final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onCleared() {
        // clear disposes every added subscription but, unlike dispose, leaves the composite
        // usable.
        subscriptions.clear();
    }
}
