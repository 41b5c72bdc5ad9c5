/*
 * Clears DeepLinkHandler.tokenInProgress; fetchToken runs the shared INSTANCE from doFinally when
 * its chain ends.
 */
package app.session;

import io.reactivex.functions.Action;

public final class ResetFlagRunnable implements Action {
    public static final ResetFlagRunnable INSTANCE;

    static {
        INSTANCE = new ResetFlagRunnable();
    }

    @Override
    public final void run() {
        DeepLinkHandler.tokenInProgress = false;
    }
}
