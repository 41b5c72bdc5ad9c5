/*
 * Posts each received value to the MutableLiveData; both mode branches do the same, so mode does
 * not change the result.
 */
package app.talverex;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;

public final class LiveDataConsumer implements Consumer {
    public final MutableLiveData liveData;
    public final int mode;

    @Override
    public final void accept(final Object data) {
        switch (this.mode) {
            case 0:
                // postValue may be called off the main thread; observers get the value on the main
                // thread, and values posted in quick succession can collapse to the latest.
                this.liveData.postValue(data);
                return;
            default:
                this.liveData.postValue(data);
                return;
        }
    }

    public LiveDataConsumer(final MutableLiveData liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }


}
