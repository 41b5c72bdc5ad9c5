/*
 * Menu selection callback for the section flow fragment that reads the fragment's interest id and
 * then dismisses its action window.
 */
package app.ralraro;

import jp.Intrinsics;

import app.ui.menu.MenuItem;

import state.ScreenState;

public final class InterestDialogCallback implements MenuItem.SelectionListener {
    public final ScreenState controller;
    public final SectionFlowFragment owner;

    public InterestDialogCallback(ScreenState controller, SectionFlowFragment owner) {
        this.controller = controller;
        this.owner = owner;
    }

    /**
     * The selected index is ignored, so every selection dismisses mActionWindow; the int read from
     * interestId is not kept.
     */
    @Override
    public final void onSelected(int i) {
        ScreenState controller = this.controller;
        SectionFlowFragment fragment = this.owner;
        int defaultValue = SectionFlowFragment.DEFAULT_VALUE;
        Intrinsics.f(controller, "$controller");
        Intrinsics.f(fragment, "this$0");
        Number nuell = fragment.getDataProvider().interestId;
        Intrinsics.e(nuell, "dataProvider.interestId");
        nuell.intValue();
        fragment.mActionWindow.dismiss();
    }
}
