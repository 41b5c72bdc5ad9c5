// Stands in for Google Play services' pending result for a result that is already known, under the name the code uses.
package results;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ImmediatePendingResult<R> extends BasePendingResult<R> {
    public ImmediatePendingResult(GoogleApiClient client) {
        super(client);
    }
}
