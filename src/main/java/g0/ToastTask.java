package g0;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI tasks of the app that the shrinker gathered in one class; kind 6 shows the message as a
 * toast (DownloadTask's download errors, posted to the main thread).
 */
public final class ToastTask implements Runnable {
    public final Context context;
    public final Object argument;
    public final int kind;

    public ToastTask(Context context, Object argument, int kind) {
        this.context = context;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            Toast.makeText(context, (String) argument, Toast.LENGTH_SHORT).show();
            return;
        }
        throw new IllegalStateException("no task of kind " + kind);
    }
}
