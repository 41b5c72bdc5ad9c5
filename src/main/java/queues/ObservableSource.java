package queues;

import reactive.Observables;

/**
 * Exposes this source as an {@link Observables}.
 */
public interface ObservableSource<T> {

    /**
     * Returns this source as an Observables.
     */
    Observables<T> asObservable();
}
