// Stands in for an internal holder of a pending result in Google Play services, under the name the code uses.
package apiclient;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHolder<R> {
    public final BasePendingResult<R> result;

    public PendingResultHolder(BasePendingResult<R> result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        result.setResultCallback(callback);
    }
}
