/*
 * Links DownloadServiceClient to the bound service. On connection it wraps the binder in a
 * Messenger for the client and sends the client's reply messenger to the service. On disconnection
 * it clears the messenger, so start falls back to binding and retrying.
 */
package app.download3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import timber.log.Timber;

public final class MessengerConnection implements ServiceConnection {
    public final DownloadServiceClient owner;

    public MessengerConnection(DownloadServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        owner.messenger = new Messenger(service);
        try {
            // Message code 1 with replyTo set passes the client's reply messenger to the service.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = owner.replyMessenger;
            owner.messenger.send(msg);
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.messenger = null;
    }
}
