/*
 * A stateless Action shared through INSTANCE whose run only sets the static
 * MyLibraryCatalog.isSyncing back to false.
 */
package app.download2;

import io.reactivex.functions.Action;

public final class ResetFlagTask implements Action {
    public static final ResetFlagTask INSTANCE = new ResetFlagTask();

    @Override
    public void run() {
        MyLibraryCatalog.isSyncing = false;
    }
}
