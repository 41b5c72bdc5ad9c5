package jp;

import app.readium.ReadiumCommand;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import timber.log.Timber;

/**
 * Reports a failed reader-engine command: logs the command's error message (its name, code and
 * help line) with the exception that ended it.
 */
public final class h_2 {

    public static final h_2 INSTANCE = new h_2();

    public final void logCommandError(ReadiumCommand command, Exception exception) {
        Timber.e(exception, "%s", command.getMessage());
    }

    /**
     * Seals a stream with the given key (the log archive's). That key is hidden in the first commit
     * and not in this build, so this fails as a cipher does without its key.
     */
    public final void l(InputStream in, OutputStream out, String key) throws InvalidKeyException {
        throw new InvalidKeyException("No log archive key");
    }
}
