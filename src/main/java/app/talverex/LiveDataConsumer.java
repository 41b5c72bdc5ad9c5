package app.talverex;

import androidx.lifecycle.h0_2;

/**
 * Passes each received value to liveData; every mode takes the same path.
 */
public final class LiveDataConsumer implements zn.e {
    public final h0_2 liveData;
    public final int mode;

    @Override
    public final void accept(final Object data) {
        switch (this.mode) {
            case 0:
                this.liveData.m(data);
                return;
            default:
                this.liveData.m(data);
                return;
        }
    }

    public LiveDataConsumer(final h0_2 liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }


}
