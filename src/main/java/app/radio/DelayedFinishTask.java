/*
 * Runnable that performs one of two deferred actions on a radio fragment, chosen by the mode set
 * at construction: mode 0 finishes the fragment's controller, and any other mode tells the
 * fragment its TTS data is ready.
 */
package app.radio;

import app.reading.fragments.BaseController;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedFinishTask implements Runnable {

    /**
     * The mapping is the reverse of DelayedActivityTask: here 0 finishes and any other value
     * reports TTS data ready.
     */
    public final int mode;

    public final RadioFragment fragment;

    public DelayedFinishTask(RadioFragment radioFragment, int i) {
        this.mode = i;
        this.fragment = radioFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BaseController baseController = this.fragment;
                RadioFragment.Companion companion = RadioFragment.companion;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                baseController.finish();
                return;
            default:
                RadioFragment radioFragment = this.fragment;
                RadioFragment.Companion companion2 = RadioFragment.companion;
                Intrinsics.checkNotNullParameter(radioFragment, "this$0");
                radioFragment.onTtsDataReady();
                return;
        }
    }
}
