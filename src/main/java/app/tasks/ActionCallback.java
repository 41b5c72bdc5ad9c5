package app.tasks;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.ralraro.TextViewFlowFragment;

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
            case 6: {
                // Thumbnails or small pages arrived (flags 4/2048): the page slider refreshes, as
                // NewspaperView's does (NewspaperViewLayoutTask).
                DocumentReaderActivity activity = (DocumentReaderActivity) target;
                if (!activity.isFinishing() && activity.renderView != null) {
                    PageSliderView slider = activity.pageSlider;
                    if (slider != null) {
                        slider.refreshSections();
                    }
                }
                return;
            }
            case 7:
                // The reload after the first load has finished: the list is shown and scrolled
                // again; firstLoad is already cleared, so it does not reload once more.
                ((TextViewFlowFragment) target).onDataLoaded(true);
                return;
            case 8: {
                // The flow's view was moved or resized (FlowFragment's layout change listener): the
                // list's item decorations, whose spacing depends on its width, are measured again.
                RecyclerViewEx list = ((FlowFragment) target).getRecyclerView();
                if (list != null) {
                    list.invalidateItemDecorations();
                }
                return;
            }
            case 13:
                ((TimedDialog) target).dialog.dismiss();
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
