/*
 * A Timber tree that turns each log call into a java.util.logging LogRecord and pushes it into a
 * PublishSubject, so the calling thread only queues the record. Records are handled on the RxJava
 * io scheduler, where each one goes first to an ActionDispatcher and then to a CallbackConsumer
 * built from the context. Errors in the stream go to SwitchConsumer.LOG_ERROR.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import accounts.CallbackConsumer;
import app.analytics.SwitchConsumer;
import app.callbacks.ActionDispatcher;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

@SuppressLint("CheckResult")
public final class FileLogTree extends Timber.Tree {
    /**
     * A PublishSubject drops records that arrive while it has no observer. The constructor
     * subscribes before any log call can reach this tree.
     */
    public final PublishSubject<LogRecord> records = PublishSubject.create();
    public FileHandler fileHandler;

    public FileLogTree(Context context) {
        Observable<LogRecord> observeOn = records.observeOn(Schedulers.io());
        CallbackConsumer consumer = new CallbackConsumer(context, this, 3);
        Action action = Functions.EMPTY_ACTION;
        observeOn.doAfterNext(consumer).subscribe(new ActionDispatcher(this, 12), SwitchConsumer.LOG_ERROR, action, Functions.emptyConsumer());
    }


    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        // INFO, WARN and ERROR map to Level.INFO, WARNING and SEVERE. Every other priority,
        // including DEBUG, VERBOSE and ASSERT, becomes Level.ALL. The record text is the tag, a
        // colon and a space, then the message.
        if (priority != Log.INFO) {
            if (priority != Log.WARN) {
                if (priority != Log.ERROR) {
                    records.onNext(new LogRecord(Level.ALL, tag + ": " + message));
                } else {
                    records.onNext(new LogRecord(Level.SEVERE, tag + ": " + message));
                }
            } else {
                records.onNext(new LogRecord(Level.WARNING, tag + ": " + message));
            }
        } else {
            records.onNext(new LogRecord(Level.INFO, tag + ": " + message));
        }

    }
}
