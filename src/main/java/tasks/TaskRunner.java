/*
 * Declares an abstract runner with an error hook and a progress field that can be hidden.
 */
package tasks;

public abstract class TaskRunner {
    public Progress progress;

    public abstract void onError(Throwable error);

    public interface Progress {
        void hide();
    }
}
