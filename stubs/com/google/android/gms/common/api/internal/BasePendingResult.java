// Stands in for Google Play services' pending result: holds the result once it is set and hands it to the callback.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BasePendingResult<R> {
    private final CountDownLatch ready = new CountDownLatch(1);
    private R result;
    private ResultCallback<? super R> callback;

    protected BasePendingResult(GoogleApiClient client) {
    }

    public final void setResult(R value) {
        ResultCallback<? super R> toCall;
        synchronized (this) {
            if (isReady()) {
                throw new IllegalStateException("Result has already been set");
            }
            result = value;
            ready.countDown();
            toCall = callback;
        }
        if (toCall != null) {
            toCall.onResult(value);
        }
    }

    public final boolean isReady() {
        return ready.getCount() == 0;
    }

    /**
     * Returns the result, or null when none came within the time given.
     */
    public final R await(long time, TimeUnit unit) {
        try {
            ready.await(time, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            return result;
        }
    }

    public final void setResultCallback(ResultCallback<? super R> resultCallback) {
        synchronized (this) {
            if (!isReady()) {
                callback = resultCallback;
                return;
            }
        }
        resultCallback.onResult(result);
    }
}
