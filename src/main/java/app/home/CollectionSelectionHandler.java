/*
 * Fragment-result listener for the home screen that opens a chosen collection. It reads the
 * collections cid, the selected collection and its profile id from the result Bundle and passes
 * them to the page controller's openCollection on the dialog router.
 */
package app.home;

import android.os.Bundle;

import app.reading.fragments.BaseController;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class CollectionSelectionHandler extends Lambda implements Function2 {
    public final HomeFragment owner;

    public CollectionSelectionHandler(HomeFragment homeFragment) {
        super(2);
        this.owner = homeFragment;
    }

    @Override // ip.Function2
    public final Object invoke(Object key, Object result) {
        String requestKey = (String) key;
        Bundle resultBundle = (Bundle) result;
        jp.Intrinsics.checkNotNullParameter(requestKey, "key");
        jp.Intrinsics.checkNotNullParameter(resultBundle, "bundle");
        String collectionsCid = resultBundle.getString("COLLECTIONS_CID");
        Collection collection = (Collection) resultBundle.getParcelable("SELECTED_COLLECTION");
        String profileId = resultBundle.getString("SELECTED_COLLECTION_PROFILE_ID");
        // Both the collection and the profile id must be present, while the collections cid may be
        // null and is passed through as is.
        if (!(collection == null || profileId == null)) {
            RouterFragment dialogRouter = this.owner.getDialogRouter();
            if (dialogRouter != null) {
                BaseController baseController = this.owner;
                // Eligible fragments are cleared before the collection opens, and nothing happens
                // when the dialog router is null.
                dialogRouter.removeEligibleFragments();
                HomeFragment.Companion companion = HomeFragment.Companion;
                baseController.getPageController().openCollection(dialogRouter, collectionsCid, collection, profileId);
            }
        }
        return Unit.INSTANCE;
    }
}
