/*
 * Passes the file to its base constructor; its IOException propagates.
 */
package app.telemetry;

import app.io.d_2;

import java.io.File;
import java.io.IOException;

public final class FileQueue extends d_2 {
    public FileQueue(File fileName) throws IOException {
        super(fileName);
    }
}
