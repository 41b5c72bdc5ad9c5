/*
 * Click listener for the channels list. It routes the chosen newspaper's cid, under the key
 * SELECTED_CID, to the dialog's router fragment and then dismisses the dialog.
 */
package app.channels;

import androidx.activity.k_2;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.catalog.Newspaper;

import oem.channels.ChannelsAdapter;

import jp.Intrinsics;

import kotlin.Pair;

public final class ChannelsNavigator implements ChannelsAdapter.OnItemClickListener {
    public final OemChannelsFragment dialog;

    public ChannelsNavigator(OemChannelsFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(Newspaper newspaper) {
        Intrinsics.f(newspaper, "newspaper");
        RouterFragment routerFragment = this.dialog.getRouterFragment();
        if (routerFragment != null) {
            k_2.L(routerFragment, "channels", androidx.core.os.BundleKt.bundleOf(new Pair[]{new Pair<>("SELECTED_CID", newspaper.cid)}));
        }
        // Dismissal happens even when there is no router fragment, so the dialog closes on every
        // click.
        this.dialog.dismiss();
    }
}
