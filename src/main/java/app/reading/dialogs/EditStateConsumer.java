/*
 * Routes results and events back to EditCollectionDialog by mode: mode 0 shows a connection error,
 * mode 1 handles CollectionSelection events, and any other mode dismisses progress before showing
 * the error.
 */
package app.reading.dialogs;

import java.util.Objects;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.vote.CollectionSelection;
import io.reactivex.functions.Consumer;

public final class EditStateConsumer implements Consumer {

  public final EditCollectionDialog dialog;

  public final int mode;

  public EditStateConsumer(EditCollectionDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void accept(Object obj) {
    switch (this.mode) {
      default:
        EditCollectionDialog owner = this.dialog;
        owner.dismissProgress();
        owner.showConnectionError((Throwable) obj);
        break;
      case 0:
        this.dialog.showConnectionError((Throwable) obj);
        break;
      case 1:
        EditCollectionDialog owner1 = this.dialog;
        CollectionSelection selection = (CollectionSelection) obj;
        Objects.requireNonNull(owner1);
        // Handled indexes: 0 asks to delete the collection, 1 opens an empty form, 3 opens the
        // form filled in for editing, and 5 refreshes the save button; any other index is ignored.
        int i = selection.index;
        if (i != 0) {
          if (i != 1) {
            if (i != 3) {
              if (i == 5) {
                owner1.updateSaveButton();
              }
            } else {
              Collection collection = selection.collection;
              owner1.resetForm();
              // 0 and 8 are View.VISIBLE and View.GONE, so the delete button appears only for
              // collections of type 2.
              owner1.deleteLabelButton.setVisibility(collection.type == 2 ? 0 : 8);
              owner1.labelNameInput.getEditText().setText(collection.displayName);
              owner1.labelNameInput.setError(null);
              owner1.publicCheckBox.setChecked(collection.isPublic);
              // Set after resetForm, because its setPanelVisibility call clears currentCollection.
              owner1.currentCollection = collection;
            }
          } else {
            owner1.resetForm();
          }
        } else {
          owner1.saveCollection(selection.collection, null, false);
        }
        break;
    }
  }
}
