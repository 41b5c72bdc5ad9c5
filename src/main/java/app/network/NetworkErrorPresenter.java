package app.network;

import android.content.Context;

/**
 * Tells the user, in its context, that a network request failed.
 */
public final class NetworkErrorPresenter {
    public final Context context;

    public NetworkErrorPresenter(Context context) {
        this.context = context;
    }
}
