/*
 * Watches device orientation for a newspaper view, sampling at the normal sensor rate (3). When
 * the display rotation differs from the last recorded one, it stores the new rotation and calls
 * NewspaperView.onLayoutSettled.
 */
package app.callbacks;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class NewspaperOrientationListener extends OrientationEventListener {
    public final NewspaperView view;

    public NewspaperOrientationListener(NewspaperView newspaperView, Context context) {
        super(context, 3);
        this.view = newspaperView;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        // The reported degrees are ignored and the display's rotation is compared instead. For
        // example, a change from 0 to 1 fires once, and later readings at 1 do not; while the
        // router is missing or empty nothing is recorded.
        int orientation = ((WindowManager) this.view.getSystemService("window")).getDefaultDisplay().getOrientation();
        RouterFragment routerFragment = this.view.flowRouter;
        if (routerFragment == null || !routerFragment.hasFragments()) {
            return;
        }
        NewspaperView newspaperView = this.view;
        if (orientation != newspaperView.startOrientation) {
            newspaperView.startOrientation = orientation;
            NewspaperView.onLayoutSettled(newspaperView);
        }
    }
}
