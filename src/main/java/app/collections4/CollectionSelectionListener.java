/*
 * Reacts to choices in a collections popup, then always dismisses that popup. Deselecting opens
 * the collection through the application navigator using the dialog's router. Selecting packs the
 * popup's COLLECTIONS_CID argument with the chosen collection and profile id into a bundle and
 * passes it, under the key "collections", to k_2.L with the router fragment.
 */
package app.collections4;

import android.os.BaseBundle;

import androidx.activity.k_2;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;

import app.di3.PressReaderApp;

import kotlin.Pair;
import util.BundleUtils;

public final class CollectionSelectionListener implements CollectionGroupAdapter.CollectionSelectionListener {
    public final CollectionsPopupFragment dialog;

    public CollectionSelectionListener(CollectionsPopupFragment collectionsPopupFragment) {
        this.dialog = collectionsPopupFragment;
    }

    @Override
    public final void onCollectionDeselected(Collection collection, String str) {
        CollectionsPopupFragment collectionsPopupFragment = this.dialog;
        CollectionsPopupFragment.Companion companion = CollectionsPopupFragment.companion;
        Objects.requireNonNull(collectionsPopupFragment);
        // The collection and profile id go to openCollection with a null second argument, and the
        // dialog's own router is used as the target.
        PressReaderApp.getInstance().getNavigator().openCollection(this.dialog.getDialogRouter(), null, collection, str);
        this.dialog.dismiss();
    }

    @Override
    public final void onCollectionSelected(Collection collection, String str) {
        RouterFragment routerFragment = this.dialog.getRouterFragment();
        // Without a router fragment no result is passed on, but the dialog is still dismissed
        // below.
        if (routerFragment != null) {
            BaseBundle arguments = this.dialog.getArguments();
            // If the dialog has no arguments, the collection id in the bundle is null.
            String collectionsCid = arguments != null ? arguments.getString("COLLECTIONS_CID") : null;
            k_2.L(routerFragment, "collections", BundleUtils.bundleOf(new Pair[]{new Pair<>("COLLECTIONS_CID", collectionsCid), new Pair<>("SELECTED_COLLECTION", collection), new Pair<>("SELECTED_COLLECTION_PROFILE_ID", str)}));
        }
        this.dialog.dismiss();
    }
}
