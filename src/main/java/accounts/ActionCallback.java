/*
 * Handles the result of one of two asynchronous calls, chosen by kind, and casts the three
 * captured objects to suit. Kind 0 reads a JSON reply and opens the account fragment's social
 * popup with a link and a title. Every other kind treats the value as the reply to a collection
 * deletion. It removes the collection from the bookmarks adapter, renumbers the rest and runs an
 * optional follow-up. The captured objects must have the types the chosen branch casts them to, or
 * a ClassCastException is thrown.
 */
package accounts;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections2.BookmarkCollectionsAdapter;
import app.reading.dialogs.EditCollectionDialog;
import app.oauth.AuthMethod;

import java.util.Iterator;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class ActionCallback implements Consumer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ActionCallback(Object object, Object object2, Object object3, int kind) {
        this.kind = kind;
        this.first = object;
        this.second = object2;
        this.third = object3;
    }

    @Override
    public final void accept(Object object) {
        // Only kind 0 falls through the empty case 0 label to the popup code after the switch;
        // every other kind runs the default branch and returns.
        switch (kind) {
            default: {
                EditCollectionDialog editCollectionDialog = (EditCollectionDialog) this.first;
                Collection collection = (Collection) this.second;
                Runnable runnable = (Runnable) this.third;
                JsonElement jsonElement = (JsonElement) object;
                int dialogMaxWidth = EditCollectionDialog.DIALOG_MAX_WIDTH;
                editCollectionDialog.dismissProgress();
                BookmarkCollectionsAdapter bookmarkCollectionsAdapter = (BookmarkCollectionsAdapter)editCollectionDialog.bookmarksList.getAdapter();
                bookmarkCollectionsAdapter.collections.remove(collection);
                // Positions are renumbered after the removed item, offset by an optional pages header.
                int position = (bookmarkCollectionsAdapter.hasPagesHeader ? 1 : 0) + 1;
                // With a pages header the remaining collections get positions 2, 3, 4 and so on;
                // without one they get 1, 2, 3.
                Iterator<Collection> iterator = bookmarkCollectionsAdapter.collections.iterator();
                while (iterator.hasNext()) {
                    iterator.next().position = position;
                    position++;
                }
                // The loop never touches the removed collection, so it still holds its old
                // position, and that slot is what is reported as removed.
                bookmarkCollectionsAdapter.notifyItemRemoved(collection.position);
                // A null follow-up is allowed and simply ends the callback after the adapter
                // update.
                if (runnable == null) return;
                runnable.run();
                return;
            } case 0:
        }
        AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.first;
        View view = (View) this.second;
        AuthMethod authMethod = (AuthMethod) this.third;
        JsonObject jsonObject = (JsonObject) object;
        int mode = AccountDetailsFragment.defaultMode;
        Objects.requireNonNull(accountDetailsFragment);
        // The reply must hold a params object with a url string, or the Gson accessors throw. The
        // title is optional: it replaces the localised manage label only when present as a JSON
        // primitive.
        String string2 = jsonObject.getAsJsonObject("params").get("url").getAsString();
        String string3 = accountDetailsFragment.getString(R.string.manage);
        if (jsonObject.get("title") != null && jsonObject.get("title").isJsonPrimitive()) {
            string3 = jsonObject.get("title").getAsString();
        }
        accountDetailsFragment.showSocialPopup(view, authMethod, string3, string2);
    }
}
