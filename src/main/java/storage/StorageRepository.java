package storage;

import java.io.File;

import app.settings2.ReaderSettings;

/**
 * The data folder the user picked in the settings.
 */
public final class StorageRepository {
    public final ReaderSettings settings;

    public StorageRepository(ReaderSettings settings) {
        this.settings = settings;
    }

    /** Null while the default folder is used. */
    public File currentStorage() {
        return settings.selectedDir;
    }
}
