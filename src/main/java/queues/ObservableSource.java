package queues;

import io.reactivex.Observable;

/**
 * Exposes this source as an {@link Observables}.
 */
public interface ObservableSource<T> {

    /**
     * Returns this source as an Observables.
     */
    Observable<T> asObservable();
}
