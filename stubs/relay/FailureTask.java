// Stands in for the Auth0 Android SDK's request failure step (its BaseRequest posts it to the main thread when the request throws), under the name the code uses: hands the error to the request's callback.
package relay;

import com.auth0.android.Auth0Exception;
import com.auth0.android.callback.Callback;

public final class FailureTask implements Runnable {
    public final Object callback;
    public final Auth0Exception error;
    /** The merged step's number; the request's failure step is 3. */
    public final int kind;

    public FailureTask(Object callback, Auth0Exception error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Callback) callback).onFailure(error);
    }
}
