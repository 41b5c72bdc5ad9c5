/*
 * Callback contract that reports either the completion of work or the exception it failed with.
 */
package app.io;

public interface ErrorListener {
    public void onComplete();
    public void onError(Exception ex);
}
