/*
 * Disposes Rx subscriptions when a dialog is dismissed: mode 0 handles an EditCollectionDialog and
 * its adapter, and any other mode expects a DisposableHolder.
 */
package app.reading.dialogs;

import android.content.DialogInterface;

import app.collections2.BookmarkCollectionsAdapter;

public final class DismissListener implements DialogInterface.OnDismissListener {

  public final Object target;

  public final int mode;

  public DismissListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    switch (this.mode) {
      default:
        DisposableHolder owner = (DisposableHolder) this.target;
        owner.disposables.dispose();
        break;
      case 0:
        EditCollectionDialog dialog1 = (EditCollectionDialog) this.target;
        dialog1.disposables.dispose();
        BookmarkCollectionsAdapter bookmarkCollectionsAdapter = dialog1.adapter;
        // The adapter and its pages holder are null-checked because the dialog can be dismissed
        // before CollectionsConsumer installs an adapter.
        if (bookmarkCollectionsAdapter != null) {
          bookmarkCollectionsAdapter.disposables.dispose();
          BookmarkCollectionsAdapter.PagesViewHolder pagesViewHolder = bookmarkCollectionsAdapter.pagesHolder;
          if (pagesViewHolder != null) {
            pagesViewHolder.pageSetView.disposables.dispose();
          }
        }
        break;
    }
  }
}
