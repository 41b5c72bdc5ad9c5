/*
 * Broadcast receiver that ignores the intent's contents and only re-reads the storage state, which
 * also notifies listeners.
 */
package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StorageStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        StorageUtils.updateStorageState();
    }
}
