// Hands the logging calls the code makes under the name logging.Logger on to Timber.
package logging;

import timber.log.Timber;

public final class Logger {

    /** The calls made on the logger objects the code reads from the fields below. */
    public interface Tree {

        default void tag(String tag) {
            Timber.Forest.tag(tag);
        }

        default void setTag(String tag) {
            Timber.Forest.tag(tag);
        }

        default void log(Object message) {
            Logger.log(message);
        }

        default void d(Object message) {
            Logger.log(message);
        }

        default void debug(Object message) {
            Logger.log(message);
        }

        default void info(Object message) {
            Timber.Forest.i(String.valueOf(message), new Object[0]);
        }

        default void warn(Object message) {
            Timber.Forest.w(String.valueOf(message), new Object[0]);
        }

        default void verbose(Object message) {
            Timber.Forest.v(String.valueOf(message), new Object[0]);
        }

        default void notice(Object message) {
            Timber.Forest.i(String.valueOf(message), new Object[0]);
        }

        default void error(Object error) {
            Logger.error(error);
        }

        default void error(Throwable error, String message) {
            Timber.Forest.e(error, message, new Object[0]);
        }

        default void reportError(Object error) {
            Logger.error(error);
        }

        default void logException(Object error) {
            Logger.error(error);
        }
    }

    public interface Delegate extends Tree {
    }

    public interface Channel extends Tree {
    }

    public interface TaggedLogger extends Tree {
    }

    public interface LogTree extends Tree {
    }

    public interface Forest extends Tree {
    }

    public interface Companion extends Tree {
    }

    public interface Default extends Tree {
    }

    public static final class Logging implements Delegate, Channel, TaggedLogger, LogTree, Forest, Companion, Default {
    }

    public static final Logging instance = new Logging();

    public static final Logging delegate = instance, tree = instance, DEFAULT = instance, INSTANCE = instance, log = instance, logger = instance, root = instance, forest = instance, report = instance, logError = instance, companion = instance;

    public static final Tree[] trees = {instance};

    private Logger() {
    }

    public static Logging get() {
        return instance;
    }

    public static void tag(String tag) {
        Timber.Forest.tag(tag);
    }

    public static void setTag(String tag) {
        Timber.Forest.tag(tag);
    }

    /** A Throwable is logged as an error, anything else as a debug message. */
    public static void log(Object message) {
        if (message instanceof Throwable) {
            Timber.Forest.e((Throwable) message);
        } else {
            Timber.Forest.d(String.valueOf(message), new Object[0]);
        }
    }

    public static void d(Object message) {
        log(message);
    }

    public static void debug(Object message) {
        log(message);
    }

    public static void info(Object message) {
        Timber.Forest.i(String.valueOf(message), new Object[0]);
    }

    public static void error(Object error) {
        if (error instanceof Throwable) {
            Timber.Forest.e((Throwable) error);
        } else {
            Timber.Forest.e(String.valueOf(error), new Object[0]);
        }
    }

    public static void error(Throwable error, String message) {
        Timber.Forest.e(error, message, new Object[0]);
    }

    public static void report(Object error) {
        error(error);
    }

    public static void logError(Object error) {
        error(error);
    }

    public static void logException(Object error) {
        error(error);
    }
}
