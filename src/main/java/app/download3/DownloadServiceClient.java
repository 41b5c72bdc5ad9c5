/*
 * Talks to DownloadService through Messenger objects. bind opens the connection, and
 * MessengerConnection stores the service messenger once connected. start and stop then send
 * request messages carrying the item id. Replies arrive on IncomingHandler: for a progress
 * message, it finds each registered library view showing the matching item and posts a check task
 * for it to the main thread. start retries every second until a messenger is available, while stop
 * drops the request if there is none.
 */
package app.download3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.download2.Issue;
import app.issue.LibraryItemHolder;
import app.issue.MyLibraryPresenter;
import app.issue.ActiveItemCheckTask;
import app.thumbnail.LibraryHost;
import util.BundleUtils;
import timber.log.Timber;

public final class DownloadServiceClient implements DownloadControl {
    public final Context context;

    public ProgressCallback callback;

    /**
     * Handler() uses the looper of the constructing thread, so the client must be created on a
     * thread that has one. This messenger is handed to the service as replyTo.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler());
    public final MessengerConnection connection = new MessengerConnection(this);

    public Messenger messenger;
    /**
     * Holds the bindService result and is set only in bind, so after a disconnect it stays true
     * and bind does not rebind.
     */
    public volatile boolean bound;

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public final void start(final long itemId) {
        Messenger m = messenger;
        if (m == null) {
            bind();
            // Each retry creates a new Timer and calls start again after 1000 ms, repeating until
            // the connection supplies a messenger.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    start(itemId);
                }
            }, 1000);
            return;
        }

        // Only the low 32 bits of the id fit in arg1; for example, 4294967297 is sent as 1.
        int timestamp = (int) itemId;

        try {
            m.send(Message.obtain(null, 3, timestamp, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override
    public final void stop(long itemId) {
        Messenger m = messenger;
        if (m == null) {
            return;
        }

        int timestamp = (int) itemId;

        try {
            m.send(Message.obtain(null, 4, timestamp, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    public final void bind() {
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public final class IncomingHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    ProgressCallback c = callback;
                    if (c != null) {
                        // arg1 carries the item timestamp, which is compared below with each
                        // visible item's timestamp.
                        long itemId = msg.arg1;
                        // The callback must be a MyLibraryPresenter.ReaderRegistry or this cast
                        // throws.
                        MyLibraryPresenter.ReaderRegistry listener = (MyLibraryPresenter.ReaderRegistry) c;
                        // Post an update for every visible library item showing this download
                        for (int i = 0; i < listener.readers.size(); i++) {
                            MyLibraryPresenter.ReaderRegistry.ReaderRef holder = listener.readers.valueAt(i);
                            LibraryHost host = holder.readerRef.get();
                            LibraryItemHolder groupItem;
                            if (host != null) {
                                groupItem = host.getMyLibraryGroupItem();
                            } else {
                                groupItem = null;
                            }
                            Issue item;
                            if (groupItem != null && (item = groupItem.item) != null && item.timestamp == itemId) {
                                BundleUtils.mainHandler().post(new ActiveItemCheckTask(holder, itemId));
                            }
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public interface ProgressCallback {

    }
}
