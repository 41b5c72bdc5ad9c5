/*
 * Fragment-result listener for the home screen that reads SELECTED_CID from the result Bundle.
 * When the cid is set, it clears the dialog router's eligible fragments and opens that issue
 * through the page controller.
 */
package app.home;

import android.os.Bundle;

import app.reading.fragments.BaseController;

import com.evsanor.pressreader.android.core.RouterFragment;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ReaderCidSelector extends Lambda implements Function2 {
    public final HomeFragment owner;

    public ReaderCidSelector(HomeFragment homeFragment) {
        super(2);
        this.owner = homeFragment;
    }

    @Override // ip.Function2
    public final Object invoke(Object key, Object result) {
        String requestKey = (String) key;
        Bundle resultBundle = (Bundle) result;
        jp.Intrinsics.checkNotNullParameter(requestKey, "key");
        jp.Intrinsics.checkNotNullParameter(resultBundle, "bundle");
        String selectedCid = resultBundle.getString("SELECTED_CID");
        // Without a cid the call returns at once and leaves the router as it is.
        if (selectedCid != null) {
            RouterFragment dialogRouter = this.owner.getDialogRouter();
            if (dialogRouter != null) {
                dialogRouter.removeEligibleFragments();
            }
            // Read again after clearing. The issue opens only while the router is non-null, and
            // the null, null and -1 arguments are passed unchanged.
            RouterFragment currentRouter = this.owner.getDialogRouter();
            if (currentRouter != null) {
                BaseController baseController = this.owner;
                HomeFragment.Companion companion = HomeFragment.Companion;
                baseController.getPageController().openIssue(currentRouter, selectedCid, null, null, -1);
            }
        }
        return Unit.INSTANCE;
    }
}
