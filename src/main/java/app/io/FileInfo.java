package app.io;

import java.io.File;

/**
 * The path, size and modification time of a file as they were when it was checked.
 */
public final class FileInfo {
    public final String path;
    public final long length;
    public final long lastModified;

    public FileInfo(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }
}
