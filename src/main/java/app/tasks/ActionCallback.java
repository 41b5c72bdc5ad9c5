package app.tasks;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.overlay.TimedDialog;

/**
 * Runnables of unrelated owners under one class; kind selects the task.
 */
public final class ActionCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((CatalogUpdater) target).scheduleUpdate();
                return;
            case 13:
                ((TimedDialog) target).dialog.dismiss();
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
