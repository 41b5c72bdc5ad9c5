/*
 * One cancel-listener class serves three owners, and kind decides how target is cast and what
 * cancelling does. Kind 0 dismisses the dialog and finishes registration on a ReadingQueue. Kind 1
 * closes a DocumentReaderActivity. Any other kind forwards the cancel to an OAuthDialog's
 * listener.
 */
package app.account;

import android.content.DialogInterface;

import app.oauth.OAuthDialog;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

public final class CancelListener implements android.content.DialogInterface.OnCancelListener {
   // selects which owner this listener was created for
   public final int kind;
   public final Object target;

   public CancelListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (this.kind) {
         case 0:
            ReadingQueue owner = (ReadingQueue) this.target;
            ReadingQueue.Companion companion = ReadingQueue.Companion;
            jp.i_2.f(owner, "this$0");
            jp.i_2.f(dialog, "dialog");
            dialog.dismiss();
            owner.finishRegistration();
            break;
         case 1:
            DocumentReaderActivity activity = (DocumentReaderActivity) this.target;
            int initialTag = DocumentReaderActivity.INITIAL_STATE;
            jp.i_2.f(activity, "this$0");
            // Does nothing once the activity is already finishing.
            if (!activity.isFinishing()) {
               dialog.dismiss();
               activity.finish();
            }
            break;
         default:
            // Any kind other than 0 or 1 lands here; with no listener set, the cancel is ignored.
            OAuthDialog.OAuthListener listener = ((OAuthDialog) this.target).listener;
            if (listener != null) {
               listener.onCancel();
            }
      }
   }
}
