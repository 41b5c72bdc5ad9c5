/*
 * Handles errors from collection requests in EditCollectionDialog, with mode choosing the
 * reaction: mode 0 shows a titled error alert, and any other mode dismisses progress and shows a
 * connection error.
 */
package app.reading.dialogs;

import java.util.Objects;

import app.di3.PressReaderApp;
import com.evsanor.ledevoirandroid.R;
import io.reactivex.functions.Consumer;

public final class BookmarkErrorConsumer implements Consumer {

  public final EditCollectionDialog dialog;

  public final int mode;

  public BookmarkErrorConsumer(EditCollectionDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void accept(Object obj) {
    switch (mode) {
      default:
        EditCollectionDialog owner = this.dialog;
        owner.dismissProgress();
        owner.showConnectionError((Throwable) obj);
        break;
      case 0:
        EditCollectionDialog owner1 = this.dialog;
        Objects.requireNonNull(owner1);
        String message = ((Throwable) obj).getMessage();
        owner1.dismissProgress();
        // Only this exact server message is replaced with the localized bookmark-limit text; any
        // other message, null included, is shown as is.
        if ("BookmarkLimitPerIssueExceeded".equals(message)) {
          message = PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
        }
        PressReaderApp.getInstance().getLicense()
            .buildSimpleAlert(owner1.getContext(), PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.error_dialog_title), message)
            .show();
        break;
    }
  }
}
