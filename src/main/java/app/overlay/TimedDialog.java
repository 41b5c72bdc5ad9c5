/*
 * Base for an overlay shown in a full-screen translucent dialog, whose content is filled from a
 * list of strings supplied by a subclass. show recollects the strings through collectItems and
 * renders them through renderItems. It then shows, keeps or dismisses the dialog depending on
 * whether there are items, whether the activity can show it, and the delay. When it goes on, it
 * attaches a SelectionDismissListener that reads pendingItems when the dialog is dismissed.
 */
package app.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Available;
import app.callbacks.DialogClickDispatcher;
import app.tasks.ActionCallback;
import util.BundleUtils;

public abstract class TimedDialog {
    public final Activity activity;
    public View contentView;
    public Dialog dialog;
    /**
     * One shared instance, so removeCallbacks in show can cancel a copy posted by an earlier call.
     */
    public final ActionCallback hideRunnable = new ActionCallback(this, 13);
    /**
     * Reused across calls: cleared and refilled on each show and read by the dismiss listener, so
     * it holds the items of the latest show.
     */
    public final ArrayList pendingItems = new ArrayList();

    public abstract void collectItems(List<String> list);

    public abstract void renderItems(View view, List<String> list);

    public TimedDialog(Activity activity, View view) {
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.contentView = view;
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOwnerActivity(activity);
        this.dialog.getWindow().clearFlags(1024);
        view.setOnClickListener(new DialogClickDispatcher(this, 25));
    }

    /**
     * False when the activity is finishing; an activity implementing Available decides through
     * isAvailable, and any other activity allows showing.
     */
    public boolean canShow() {
        if (this.activity.isFinishing()) {
            return false;
        }
        Activity owner = this.activity;
        if (owner instanceof Available) {
            return ((Available) owner).isAvailable();
        }
        return true;
    }

    public final void show(long delay) {
        BundleUtils.getMainHandler().removeCallbacks(this.hideRunnable);
        if (!this.activity.isFinishing()) {
            this.pendingItems.clear();
            collectItems(this.pendingItems);
            if (!this.pendingItems.isEmpty()) {
                renderItems(this.contentView, this.pendingItems);
                this.contentView.requestLayout();
            }
            if (!canShow()) {
                // The listener is removed before dismissing, so this dismissal does not run a
                // SelectionDismissListener attached by an earlier show.
                this.dialog.setOnDismissListener(null);
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                return;
            }
            this.dialog.setOnDismissListener(new SelectionDismissListener(this));
            // A positive delay only schedules hideRunnable; the dialog is opened only when delay
            // is exactly 0, so with a delay a visible dialog stays open and a hidden one stays
            // hidden.
            if (delay > 0) {
                BundleUtils.getMainHandler().postDelayed(this.hideRunnable, delay);
            }
            if (!this.pendingItems.isEmpty()) {
                if (!this.dialog.isShowing() && delay == 0) {
                    this.dialog.show();
                    return;
                }
                return;
            }
            // With no items, an open dialog is closed while the listener set above is still
            // attached.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
