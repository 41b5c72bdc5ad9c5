/*
 * Uncaught-exception handler that puts the previous default handler back and logs the throwable
 * through Timber. It then passes the throwable to the thread's ThreadGroup, and logs any exception
 * that handoff throws.
 */
package app.di3;

import timber.log.Timber;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Because the old handler is reinstalled first, a later crash no longer passes through
        // this reporter.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        Timber.Forest.e(e, "UncaughtException", new Object[0]);

        try {
            t.getThreadGroup().uncaughtException(t, e);
        } catch (Exception thrown) {
            Timber.Forest.e(thrown, "UncaughtException", new Object[0]);
        }

    }
}
