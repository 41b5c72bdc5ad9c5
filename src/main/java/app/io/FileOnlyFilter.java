/*
 * File filter that accepts only paths that exist as regular files, so directories are rejected.
 */
package app.io;

import java.io.File;
import java.io.FileFilter;

public final class FileOnlyFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
