/*
 * Click listener that ActionConsumer installs on the follow button when the anonymous flag is
 * true; it holds the screen state controller and the section flow fragment.
 */
package app.ralraro;

import android.view.View;

import jp.Intrinsics;

import state.ScreenState;

public final class InterestFollowClickListener implements View.OnClickListener {
    public final ScreenState controller;
    public final SectionFlowFragment owner;

    public InterestFollowClickListener(ScreenState controller, SectionFlowFragment owner) {
        this.controller = controller;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ScreenState controller = this.controller;
        SectionFlowFragment fragment = this.owner;
        int defaultValue = SectionFlowFragment.DEFAULT_VALUE;
        Intrinsics.f(controller, "$controller");
        Intrinsics.f(fragment, "this$0");
        Number nuell = fragment.getDataProvider().interestId;
        Intrinsics.e(nuell, "dataProvider.interestId");
        // The int from interestId is discarded, and the controller is not called with it.
        nuell.intValue();
    }
}
