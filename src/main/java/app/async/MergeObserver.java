/*
 * Observer that, each time its source emits, combines the other LiveData's current value with the
 * new value through merger and posts the result to a MediatorLiveData.
 */
package app.async;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function2;

public final class MergeObserver implements Observer {
    public final MediatorLiveData result;

    public final Function2 merger;

    public final LiveData liveData;

    public MergeObserver(MediatorLiveData result, Function2 merger, LiveData liveData) {
        this.result = result;
        this.merger = merger;
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(Object t) {
        // The other LiveData's value comes first and the new value second. getValue is null if
        // that LiveData has never been set.
        this.result.postValue(this.merger.invoke(this.liveData.getValue(), t));
    }
}
