/*
 * Reacts to focus changes in one of two ways, chosen by kind at construction. For kind 0, an
 * AuthorizationFragment shows the keyboard when a view gains focus. For any other kind, a
 * LabeledEditTextLayout's colour is animated between white and the main green.
 */
package app.authorization.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import jp.Intrinsics;
import yb.AnimationUpdateListener;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean z) {
        switch (this.kind) {
            case 0:
                AuthorizationFragment authorizationFragment = (AuthorizationFragment) this.target;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
                // Only gaining focus acts here; losing focus leaves the keyboard as it is.
                if (z) {
                    authorizationFragment.showKeyboard(z, v);
                    return;
                }
                return;
            default:
                LabeledEditTextLayout labeledEditTextLayout = (LabeledEditTextLayout) this.target;
                int i2 = LabeledEditTextLayout.INIT_MARKER;
                int color = labeledEditTextLayout.getResources().getColor(R.color.white);
                int color2 = labeledEditTextLayout.getResources().getColor(R.color.pressreader_main_green);
                // Gaining focus runs white to green and losing focus runs green to white, so the
                // two directions mirror each other.
                ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(z ? color : color2), Integer.valueOf(z ? color2 : color));
                ofObject.addUpdateListener(new AnimationUpdateListener(labeledEditTextLayout, 0));
                // Each focus change starts a new 500 ms animation, and earlier ones are not
                // cancelled here.
                ofObject.setDuration(500L);
                ofObject.start();
                return;
        }
    }

    public FocusListener(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }
}
