/*
 * Immutable pair of a view and whether it should be visible.
 */
package state;

import android.view.View;

public final class ViewVisibility {

    public final View view;
    public final boolean visible;

    public ViewVisibility(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }
}
