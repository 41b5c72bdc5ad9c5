// Stands in for Google Play services' base of API calls: a call is a pending result that can be failed with a status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class BaseImplementation {
    public abstract static class ApiMethodImpl<R> extends BasePendingResult<R> {
        protected ApiMethodImpl(GoogleApiClient client) {
            super(client);
        }

        public abstract R createFailedResult(Status status);
    }
}
