package helper;

import android.content.Context;

import storage.StorageRepository;

/**
 * What the storage chooser of the settings screen needs: a context and the picked folder.
 */
public final class SettingsStorageHelper {
    public final Context context;
    public final StorageRepository storageRepository;

    public SettingsStorageHelper(Context context, StorageRepository storageRepository) {
        this.context = context;
        this.storageRepository = storageRepository;
    }
}
