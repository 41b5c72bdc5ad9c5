/*
 * Delivers collection results to EditCollectionDialog: mode 0 installs a loaded adapter and
 * reveals the list, and any other mode treats the value as a CollectionsUpdate event and only
 * refreshes the save button.
 */
package app.reading.dialogs;

import app.collections2.BookmarkCollectionsAdapter;
import app.vote.CollectionsUpdate;
import io.reactivex.functions.Consumer;

public final class CollectionsConsumer implements Consumer {

  public final EditCollectionDialog dialog;

  public final int mode;

  public CollectionsConsumer(EditCollectionDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void accept(Object obj) {
    switch (mode) {
      default:
        EditCollectionDialog owner = dialog;
        CollectionsUpdate update = (CollectionsUpdate) obj;
        owner.updateSaveButton();
        break;
      case 0:
        EditCollectionDialog owner1 = dialog;
        // The adapter is stored before showContent because updateSaveButton reads its pinned
        // collections.
        owner1.adapter = (BookmarkCollectionsAdapter) obj;
        owner1.bookmarksList.setAdapter(owner1.adapter);
        owner1.showContent();
        break;
    }
  }
}
