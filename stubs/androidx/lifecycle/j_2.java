// Stands in for the Auth0 Android SDK's request success step (its BaseRequest posts it to the main thread once the request has run), under the merged name the code uses: hands the result to the request's callback.
package androidx.lifecycle;

import com.auth0.android.callback.Callback;

public final class j_2 implements Runnable {
    public final Object first;
    public final Object second;
    /** The merged step's number; the request's success step is 5. */
    public final int kind;

    public j_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Callback) first).onSuccess(second);
    }
}
