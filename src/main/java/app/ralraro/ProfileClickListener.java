/*
 * Click listener for the bookmarks fragment that, on each click, hands its stored service, profile
 * id and collection to updateCollection.
 */
package app.ralraro;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import jp.Intrinsics;

public final class ProfileClickListener implements View.OnClickListener {
    public final BookmarksFragment owner;
    public final Service service;
    public final String profileId;
    public final Collection collection;

    /**
     * All four values are fixed at construction, so every click repeats the same update.
     */
    public ProfileClickListener(BookmarksFragment owner, Service service, String profileId, Collection collection) {
        this.owner = owner;
        this.service = service;
        this.profileId = profileId;
        this.collection = collection;
    }

    @Override
    public final void onClick(View v) {
        final BookmarksFragment bookmarksFragment = owner;
        Service service = this.service;
        String profileId = this.profileId;
        // The collection is passed on as it is, without the step applied to the fragment, service
        // and profile id.
        Collection coll = collection;
        BookmarksFragment.Factory companion = BookmarksFragment.factory;
        Intrinsics.f(bookmarksFragment, "this$0");
        Intrinsics.f(service, "$service");
        Intrinsics.f(profileId, "$profileId");
        bookmarksFragment.updateCollection(service, profileId, coll);
    }
}
