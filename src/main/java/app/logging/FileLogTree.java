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

@SuppressLint("CheckResult")
public final class FileLogTree extends zt.a_2.b_2 {
    public final to.b_2<LogRecord> records = new to.b_2<>();
    public FileHandler fileHandler;

    public FileLogTree(Context context) {
        vn.o_2<LogRecord> observeOn = records.m(so.a_2.c);
        CallbackConsumer consumer = new CallbackConsumer(context, this, 3);
        bo.a_2.g_2 action = bo.a_2.c;
        new io.f_2<>(observeOn, consumer).o(new ActionDispatcher(this, 12), SwitchConsumer.LOG_ERROR, action, bo.a_2.d);
    }


    @Override
    public final void h(int priority, String tag, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // INFO, WARN and ERROR map to INFO, WARNING and SEVERE. Every other priority, ASSERT
        // included, becomes Level.ALL.
        if (priority != Log.INFO) {
            if (priority != Log.WARN) {
                if (priority != Log.ERROR) {
                    // The tag is not null-checked, so a null tag gives the text "null: message".
                    records.c(new LogRecord(Level.ALL, tag + ": " + message));
                } else {
                    records.c(new LogRecord(Level.SEVERE, tag + ": " + message));
                }
            } else {
                records.c(new LogRecord(Level.WARNING, tag + ": " + message));
            }
        } else {
            records.c(new LogRecord(Level.INFO, tag + ": " + message));
        }

    }
}
