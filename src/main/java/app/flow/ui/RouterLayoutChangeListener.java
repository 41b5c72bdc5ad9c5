/*
 * Pushes the router view's width and height to the flow view model's layout manager after a layout
 * pass that resized it.
 */
package app.flow.ui;

import android.view.View;

import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;

public final class RouterLayoutChangeListener implements View.OnLayoutChangeListener {

    public final FlowRouterFragment router;

    public RouterLayoutChangeListener(FlowRouterFragment r) {
        this.router = r;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only react when the size actually changed and is non-empty
        if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            // For example, left 0 and right 1080 gives a width of 1080; a view that moved without
            // resizing never reaches this line.
            int width = right - left;
            if (width > 0) {
                int height = bottom - top;
                if (height > 0) {
                    router.getFlowViewModel().layoutManager.setSize(router.getContext(), width, height);
                }
            }
        }
    }
}
