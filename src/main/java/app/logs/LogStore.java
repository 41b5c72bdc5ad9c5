package app.logs;

import android.content.Context;

/**
 * Where the gathered logs go (ActionConsumer 8 writes them with the context that asked); nothing
 * shows how they are written, so the writer is abstract and instance is set by whoever provides it.
 */
public abstract class LogStore {
    public static LogStore instance;

    public abstract void write(Context context, Logs logs);

    /** The logs prepared from the archive LogArchiveTask made. */
    public static final class Logs {
    }
}
