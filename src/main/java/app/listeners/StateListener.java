/*
 * Listener called on open and close, created through its nested factory.
 */
package app.listeners;

public interface StateListener {

    void onOpen();

    void onClose();

    interface StateListenerFactory {
        StateListener create();
    }
}
