// Hands the error logging the code does under the name logging.ErrorLogger on to Timber.
package logging;

import timber.log.Timber;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Timber.Forest.e(error);
    }
}
