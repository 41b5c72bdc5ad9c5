/*
 * A shared Runnable whose run does nothing, for callers that require a task.
 */
package app.catalog.ui;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {
    }
}
