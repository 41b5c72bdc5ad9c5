package jp;

import app.readium.ReadiumCommand;
import timber.log.Timber;

/**
 * Reports a failed reader-engine command: logs the command's error message (its name, code and
 * help line) with the exception that ended it.
 */
public final class h_2 {

    public static final h_2 j = new h_2();

    public final void x(ReadiumCommand command, Exception exception) {
        Timber.e(exception, "%s", command.getMessage());
    }
}
