/*
 * Dispatches an Rx value to one of three PublicationsHubViewModel actions, chosen by the kind
 * fixed at construction. Kind 0 reloads sections. Kind 1 empties three filter caches, refreshes
 * the category state for the current service, then loads categories using the incoming value as a
 * Boolean. Any other kind resets the UI state to idle.
 */
package app.filter2;

import app.api.ImageUrls;
import app.connection.Resource;
import app.filter.FilterDataCache;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class BooksAvailableConsumer implements Consumer {
    public final int kind;
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
            	owner.loadSections();
                return;
            case 1:
                // Empty the filter caches before querying again
                FilterDataCache cache = FilterDataCache.getInstance();
                // Each cache is trimmed under its own lock, and a failure is logged rather than
                // thrown, so one failing cache does not stop the others or the category reload.
                synchronized (cache.itemsByFilter) {
                    try {
                        cache.itemsByFilter.trimToSize(-1);
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }
                synchronized (cache.typesByFilter) {
                    try {
                        cache.typesByFilter.trimToSize(-1);
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }
                synchronized (cache.extrasByFilter) {
                    try {
                        cache.extrasByFilter.trimToSize(-1);
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }
                if (owner.getCurrentService() != null) {
                    // blockingGet waits on the calling thread for the image URLs, so the category
                    // state is set before loadCategories runs.
                    owner.categoryState.value = ImageUrls.getImageUrls(owner.getCurrentService()).blockingGet();
                }
                // The incoming value must be a Boolean here; any other type fails with
                // ClassCastException.
                owner.loadCategories((Boolean) obj);
                return;
            default:
                PublicationsHubViewModel owner = this.owner;
                owner.uiState.setValue(new Resource.Idle<>());
                return;
        }
    }

    public BooksAvailableConsumer(PublicationsHubViewModel homeFragment, int i) {
        this.kind = i;
        this.owner = homeFragment;
    }
}
