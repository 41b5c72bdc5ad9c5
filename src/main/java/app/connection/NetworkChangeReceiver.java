/*
 * On each broadcast, re-checks connectivity and pushes the result into the shared stream, so
 * NetworkUtils.appContext and connectedSubject must already be set.
 */
package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        NetworkUtils.connectedSubject.onNext(NetworkUtils.isConnected());
    }
}
