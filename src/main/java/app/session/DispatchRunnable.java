/*
 * Provides four shared Action instances for RxJava chains, one per mode; TokenFetcher.fetchToken
 * uses ACTION_ONE as its final step.
 */
package app.session;

import app.di3.PressReaderApp;

import io.reactivex.functions.Action;

/**
 * Shared actions picked by mode; modes 0 and 1 both call getNotifications().fetchZones(), and modes 2 and 3
 * do nothing.
 */
public final class DispatchRunnable implements Action {
    public static final DispatchRunnable ACTION_ONE;
    public static final DispatchRunnable ACTION_TWO;
    public static final DispatchRunnable ACTION_THREE;
    public static final DispatchRunnable ACTION_FOUR;
    /**
     * Alias for ACTION_ONE: the same mode-0 object, not a separate instance.
     */
    public static final DispatchRunnable INSTANCE;
    public final int mode;

    static {
        ACTION_ONE = new DispatchRunnable(0);
        ACTION_TWO = new DispatchRunnable(1);
        ACTION_THREE = new DispatchRunnable(2);
        ACTION_FOUR = new DispatchRunnable(3);
        INSTANCE = ACTION_ONE;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Looks up the notifications component through the app singleton at run time, on
                // whichever thread the chain runs this action.
                PressReaderApp.getInstance().getNotifications().fetchZones();
                break;
            }
            case 1: {
                PressReaderApp.getInstance().getNotifications().fetchZones();
                break;
            }
            default: {
                break;
            }
        }
    }

    public DispatchRunnable(final int mode) {
        this.mode = mode;
    }
}
