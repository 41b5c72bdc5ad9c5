package app.download2;

import functions.RxAction;

/**
 * Completion action that clears the library sync flag.
 */
public final class ResetFlagTask implements RxAction {
    public static final ResetFlagTask INSTANCE = new ResetFlagTask();

    @Override
    public void run() {
        MyLibraryCatalog.isSyncing = false;
    }
}
