/*
 * A single RxJava Action whose behaviour is chosen by kind; owner and argument are cast to the
 * types that kind expects. Kind 0 is the completion step of SubscriptionViewModel.subscribe: it
 * drops the handled subscription from the LiveData list and clears the loading flag. Any other
 * kind treats owner as a PublicationsHubViewModel, refreshes its pendingCid from the current
 * service's thumbnail URLs and then loads categories.
 */
package app.library2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ImageUrls;
import app.connection.Resource;
import app.filter2.PublicationsHubViewModel;
import app.subscription2.IxnoTorSubscription;

import java.util.ArrayList;
import java.util.List;

import jp.Intrinsics;

import io.reactivex.functions.Action;

public final class ViewModelRunnable implements Action {
    /**
     * Selects the branch in run. Kind 0 expects a SubscriptionViewModel owner and an
     * IxnoTorSubscription argument; any other value expects a PublicationsHubViewModel owner and a
     * Boolean argument, otherwise the casts throw ClassCastException.
     */
    public final int kind;
    public final ViewModel owner;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel)this.owner;
                final IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription)this.argument;
                Intrinsics.f(subscriptionViewModel, "this$0");
                Intrinsics.f(ixnoTorSubscription, "$subscription");
                final Resource<List<IxnoTorSubscription>> resource = subscriptionViewModel.subscriptions.getValue();
                Iterable iterable;
                ArrayList list2;
                // Filtering happens only when a resource with non-null data exists; with no
                // resource or no data the new list is null.
                if (resource != null && (iterable = (List<IxnoTorSubscription>)resource.getData()) != null) {
                    list2 = new ArrayList<>();
                    // keep every subscription except the removed one
                    for (final Object next : iterable) {
                        // Entries are matched by id, so with ids 1, 2 and 3 and a removed id of 2
                        // the new list holds 1 and 3; every entry sharing that id is dropped.
                        if (((IxnoTorSubscription)next).id != ixnoTorSubscription.id) {
                            list2.add(next);
                        }
                    }
                }
                else {
                    list2 = null;
                }
                final MutableLiveData subscriptions = subscriptionViewModel.subscriptions;
                final Resource resource2 = (Resource)subscriptions.getValue();
                // The current resource's map builds the new value from the filtered list; with no
                // current resource, null is set again.
                subscriptions.setValue(resource2 == null ? null : resource2.map(list2));
                // isLoading is cleared only after the list has been replaced.
                subscriptionViewModel.isLoading.setValue(Boolean.FALSE);
                break;
            }
            default: {
                final PublicationsHubViewModel publicationsHubViewModel = (PublicationsHubViewModel)this.owner;
                final Boolean b = (Boolean)this.argument;
                Intrinsics.f(publicationsHubViewModel, "this$0");
                Intrinsics.f(b, "$isBooksAvailable");
                if (publicationsHubViewModel.getCurrentService() != null) {
                    // blockingGet waits for the thumbnail URLs on whichever thread runs this
                    // action. With no current service, pendingCid keeps its old value and
                    // categories still load.
                    publicationsHubViewModel.pendingCid = ImageUrls.getThumbnailUrls(publicationsHubViewModel.getCurrentService()).blockingGet();
                }
                publicationsHubViewModel.loadCategories(b);
                break;
            }
        }
    }

    public ViewModelRunnable(final ViewModel owner, final Object argument, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }
}
