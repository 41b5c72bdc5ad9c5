/*
 * Each time the view tree is about to draw, this listener moves the target view vertically so that
 * its centre lines up with the centre of the anchor view, offset by the header's Y position. It
 * uses half the target's width as its half-size. For example, anchor Y 100, header Y 50, anchor
 * height 40 and width 24 give 100 + 50 + 20 - 12 = 158.
 */
package app.fragments2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class AnchorPositionListener implements ViewTreeObserver.OnPreDrawListener {
    public final View anchor;
    public final View target;
    public final View header;

    public AnchorPositionListener(View arrow, View toolbar, View anchorView) {
        this.target = arrow;
        this.header = toolbar;
        this.anchor = anchorView;
    }

    @Override
    public final boolean onPreDraw() {
        View arrow = this.target;
        View toolbar = this.header;
        View anchorView = this.anchor;
        int width = arrow.getWidth();
        // centre the arrow vertically on the anchor; halves use integer division
        arrow.setY(anchorView.getY() + toolbar.getY() + anchorView.getHeight() / 2 - width / 2);
        // Returning true lets the current draw pass go ahead; returning false would cancel that
        // frame.
        return true;
    }
}
