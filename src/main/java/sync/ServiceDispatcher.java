package sync;

import com.evsanor.pressreader.android.core.Service;

import favorites.FavoritesUpdater;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Steps of a catalog merge into [service]. Kind 0: one publication cid of the merged catalog
 * becomes a favourite of the service (StrategyCatalogSource merges the default service's
 * publications this way; its Overwrite strategy clears the target's favourites first).
 */
public final class ServiceDispatcher implements Function<Object, ObservableSource<Object>> {
    public final Service service;
    public final int kind;

    public ServiceDispatcher(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final ObservableSource<Object> apply(Object cid) {
        switch (kind) {
            case 0:
                return new FavoritesUpdater(4).setFavorite(service, (String) cid, true).toObservable();
            default:
                throw new IllegalStateException("no step of kind " + kind);
        }
    }
}
