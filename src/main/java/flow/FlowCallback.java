package flow;

/**
 * Told when a reading flow opened over the page view closes.
 */
public abstract class FlowCallback {
    public abstract void onClosed();
}
