/*
 * Handles clicks for two MoreFragment actions, chosen by kind. Kind 0 pops the child router back
 * to its root and requires childRouterFragment to be assigned. Any other kind opens the issue list
 * through the page controller, using the dialog router when there is one and the main router
 * otherwise.
 */
package app.fragments2;

import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.reading.fragments.BaseController;

import kotlin.jvm.internal.Intrinsics;

import app.navigation.Navigator;

public final class RouterClickListener implements View.OnClickListener {
    /**
     * 0 pops the child router to its root; any other value opens the issue list.
     */
    public final int kind;
    public final MoreFragment owner;

    public RouterClickListener(MoreFragment moreFragment, int i) {
        this.kind = i;
        this.owner = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:
                MoreFragment moreFragment = this.owner;
                int i = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                RouterFragment routerFragment = moreFragment.childRouterFragment;
                if (routerFragment != null) {
                    // Pops the child stack to its root; a null childRouterFragment skips this and
                    // throws below.
                    routerFragment.popToRoot();
                    Navigator pageController = moreFragment.getPageController();
                    RouterFragment routerFragment2 = moreFragment.childRouterFragment;
                    if (routerFragment2 != null) {
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                throw null;
            default:
                // The MoreFragment is used through its BaseController type, which gives access to
                // the router lookups and the page controller.
                BaseController container = this.owner;
                int i2 = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(container, "this$0");
                RouterFragment dialogRouter = container.getDialogRouter();
                // Without a dialog router, the issue list opens in the fragment's regular router.
                if (dialogRouter == null) {
                    dialogRouter = container.getRouterFragment();
                }
                container.getPageController().openIssueList(dialogRouter, false, false, null);
        }
    }
}
