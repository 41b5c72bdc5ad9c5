package filefilters;

import java.io.FilenameFilter;

public final class FileFilters {

    /**
     * The files the log tree's FileHandler writes (log0, log1, ...), without its lock files.
     */
    public static final FilenameFilter LOG_FILES = (dir, name) -> name.startsWith("log") && !name.endsWith(".lck");

    private FileFilters() {
    }
}
