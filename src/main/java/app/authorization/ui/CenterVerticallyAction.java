/*
 * Moves a target view vertically against an anchor view's middle, as a no-argument Kotlin function
 * that returns Unit.
 */
package app.authorization.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CenterVerticallyAction extends Lambda implements Function0 {
    public final View anchor;
    public final boolean useAbsoluteY;
    public final View target;

    @Override // ip.Function0
    public final Object invoke() {
        int[] iArr = new int[2];
        this.anchor.getLocationInWindow(iArr);
        // When useAbsoluteY is true, the anchor's parent-relative getY() is used; otherwise the
        // window y filled in by getLocationInWindow.
        float y2 = this.useAbsoluteY ? this.anchor.getY() : iArr[1];
        // E.g. y 100, anchor height 41 and target width 30 give 100 + 20 - 15 = 105, both halves
        // using integer division.
        this.target.setY((y2 + (this.anchor.getHeight() / 2)) - (this.target.getWidth() / 2));
        return Unit.INSTANCE;
    }

    public CenterVerticallyAction(View view, boolean z, View view2) {
        super(0);
        this.anchor = view;
        this.useAbsoluteY = z;
        this.target = view2;
    }
}
