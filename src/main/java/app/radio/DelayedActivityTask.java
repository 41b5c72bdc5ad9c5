/*
 * Runnable that performs one of two deferred actions on a radio fragment, chosen by the mode fixed
 * at construction: mode 0 starts installing TTS data, passing 10001, and any other mode finishes
 * the fragment's controller.
 */
package app.radio;

import app.reading.fragments.BaseController;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedActivityTask implements Runnable {

    /**
     * Only 0 has its own branch in run; every other value finishes.
     */
    public final int mode;

    public final RadioFragment fragment;

    public DelayedActivityTask(RadioFragment radioFragment, int i) {
        this.mode = i;
        this.fragment = radioFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RadioFragment radioFragment = this.fragment;
                RadioFragment.Companion companion = RadioFragment.companion;
                // Throws NullPointerException if the task was built with a null fragment.
                Intrinsics.checkNotNullParameter(radioFragment, "this$0");
                radioFragment.installTtsData(10001);
                return;
            default:
                BaseController baseController = this.fragment;
                RadioFragment.Companion companion2 = RadioFragment.companion;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                baseController.finish();
                return;
        }
    }
}
