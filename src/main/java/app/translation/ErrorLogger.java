/*
 * Error consumers for Rx subscriptions, picked by kind. Kind 0 (IGNORING) drops the throwable.
 * Kind 1 (LOGGING) passes it to Logger.log. Any other kind, such as REPORTING, logs it through
 * Logger.instance with the "openArticle" tag. Every call casts its argument to Throwable.
 */
package app.translation;

import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class ErrorLogger implements Consumer {
    public final int kind;

    public static final ErrorLogger IGNORING = new ErrorLogger(0);
    public static final ErrorLogger LOGGING = new ErrorLogger(1);
    public static final ErrorLogger REPORTING = new ErrorLogger(2);

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0: {
                Throwable ignored = (Throwable) object;
                return;
            }
            case 1:
                Logger.log((Throwable) object);
                return;
            default: {
                Throwable error = (Throwable) object;
                int stateFlags = Main.ZERO_CODE;
                Logger.instance.error(error, "openArticle");
                return;
            }
        }
    }
}
