/*
 * Handles clicks on two MoreFragment page actions, chosen by kind. Kind 0 opens the configured
 * support link in an external web viewer. Any other kind opens the account page: inside the app as
 * an AccountDetailsFragment when the configured account URL is empty, otherwise in the external
 * viewer at that URL.
 */
package app.fragments2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import accounts.AccountDetailsFragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import app.navigation.Navigator;

public final class PageActionClickListener  implements View.OnClickListener {

    /**
     * 0 selects the support link; any other value selects the account page.
     */
    public final int kind;
    public final MoreFragment owner;

    public PageActionClickListener(MoreFragment moreFragment, int i) {
        this.kind = i;
        this.owner = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MoreFragment moreFragment = this.owner;
                int i = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                moreFragment.getPageController().launchExternalWebViewer(moreFragment.getActivity(), moreFragment.appConfig.links.support.url);
                return;
            default:
                MoreFragment moreFragment2 = this.owner;
                int i2 = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment2, "this$0");
                String accountUrl = moreFragment2.appConfig.links.accountUrl;
                // accountUrl must be non-null, because length() is called on it; an empty string
                // chooses the in-app path.
                boolean isEmpty = accountUrl.length() == 0;
                // Stays null unless a router fragment is found below, so the external viewer can
                // receive a null activity.
                FragmentActivity activity = null;
                if (isEmpty) {
                    RouterFragment routerFragment = moreFragment2.childRouterFragment;
                    if (routerFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                        throw null;
                    }
                    // The child stack is popped to its root before the replacement, so the account
                    // screen takes the place of whatever sat above the root.
                    routerFragment.popToRoot();
                    Service service = moreFragment2.getSelectedService();
                    boolean masterDetail = moreFragment2.masterDetail;
                    // The flags are passed as (!masterDetail, masterDetail); for example,
                    // masterDetail true gives (service, false, true).
                    AccountDetailsFragment newInstance = AccountDetailsFragment.newInstance(service, !masterDetail, masterDetail);
                    // The field is read and checked again before use, and throws the same
                    // uninitialized-property exception if it is null.
                    RouterFragment routerFragment2 = moreFragment2.childRouterFragment;
                    if (routerFragment2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                        throw null;
                    }
                    RouterFragment.replaceFragment(routerFragment2, newInstance);
                } else {
                    Navigator pageController = moreFragment2.getPageController();
                    Fragment routerFragment4 = moreFragment2.getRouterFragment();
                    // The activity comes from getRouterFragment; when that returns null, the
                    // viewer receives null.
                    pageController.launchExternalWebViewer(routerFragment4 != null ? routerFragment4.getActivity() : activity, accountUrl);
                }
                return;
        }
    }
}
