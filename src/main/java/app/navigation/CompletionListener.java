/*
 * Single no-argument callback signalling that some operation has finished.
 */
package app.navigation;

public interface CompletionListener {
    void onComplete();
}
