/*
 * Re-sizes its ResizableDialog when the hosting activity's orientation, or the view's width or
 * height, changes between layouts.
 */
package app.reading.dialogs;

import android.content.Context;
import android.view.View;

import app.navigation.Navigator;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
	public final ResizableDialog dialog;
	public LayoutChangeListener(ResizableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		ResizableDialog owner = dialog;
		int o;

		Context context = Navigator.getActivity(owner.getContext());
		if (context != null) {
			o = context.getResources().getConfiguration().orientation;
		} else {
			// Without an activity, the orientation is taken as 0.
			o = 0;
		}

		// Resize again when the orientation, the height or the width has changed
		if (owner.orientation != o
				|| top - bottom != oldTop - oldBottom
				|| left - right != oldLeft - oldRight) {
			owner.resizeToScreen();
			// Stored after resizing; its initial value of -1 makes the first layout always resize.
			owner.orientation = o;
		}
	}
}
