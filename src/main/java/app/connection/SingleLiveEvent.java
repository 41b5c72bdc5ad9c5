/*
 * Live data holder that delivers each value at most once to each observer. setValue marks every
 * wrapper pending before dispatch; a wrapper forwards a value only while pending, then clears the
 * flag. As a result, an observer registered after a value was set does not receive it. observe and
 * removeObserver keep the observers set in step with the wrappers registered on LiveData.
 */
package app.connection;

import java.util.Iterator;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import jp.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableCollection;
import androidx.collection.ArraySet;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Tracks the wrappers so setValue can flag them and removeObserver can find the wrapper for a
     * caller's observer.
     */
    public final ArraySet<ObserverWrapper<? super T>> observers = new ArraySet<>(0);

    /** Forwards a value to the wrapped observer only once per new value. */
    public static final class ObserverWrapper<T> implements Observer<T> {

        public final Observer<T> observer;

        /**
         * Starts false, so a new wrapper ignores whatever value is already current.
         */
        public boolean pending;

        public ObserverWrapper(Observer<T> observer) {
            Intrinsics.checkNotNullParameter(observer, "observer");
            this.observer = observer;
        }

        @Override
        public final void onChanged(T value) {
            if (this.pending) {
                this.pending = false;
                this.observer.onChanged(value);
            }
        }
    }

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        ObserverWrapper observerWrapper = new ObserverWrapper(observer);
        this.observers.add(observerWrapper);
        // LiveData registers the wrapper, not the caller's observer, so removal must go through
        // the wrapper.
        super.observe(owner, observerWrapper);
    }

    @Override
    public final void removeObserver(Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        ArraySet<ObserverWrapper<? super T>> observerSet = this.observers;
        if (!((Object) observerSet instanceof KMappedMarker) || ((Object) observerSet instanceof KMutableCollection)) {
            // The direct remove succeeds when a wrapper itself is passed. Otherwise the scan
            // removes only the first wrapper around an equal observer, so an observer added twice
            // needs two calls.
            if (observerSet.remove(observer)) {
                super.removeObserver(observer);
                return;
            }
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                ObserverWrapper observerWrapper = (ObserverWrapper) it.next();
                if (Intrinsics.areEqual(observerWrapper.observer, observer)) {
                    it.remove();
                    super.removeObserver(observerWrapper);
                    return;
                }
            }
            return;
        }
        TypeIntrinsics.throwCce(observerSet, "kotlin.collections.MutableCollection");
        throw null;
    }

    @Override
    public final void setValue(T value) {
        Iterator it = this.observers.iterator();
        while (true) {
            if (it.hasNext()) {
                ((ObserverWrapper) it.next()).pending = true;
            } else {
                // Flags are raised before super.setValue, so wrappers dispatched during that call
                // see pending as true.
                super.setValue(value);
                return;
            }
        }
    }
}
