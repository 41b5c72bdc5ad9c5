package mylibrary;

import androidx.lifecycle.ViewModel;

/**
 * Base for view models whose Rx subscriptions are collected in one container and released together
 * when the view model is cleared.
 */
public abstract class SubscriptionViewModel extends ViewModel {

    public String title = "";
    public int width;
    public int height;

    public final yn.a_2 subscriptions = new yn.a_2();

    @Override
    public void onCleared() {
        subscriptions.d();
    }
}
