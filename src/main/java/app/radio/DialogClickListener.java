/*
 * Dialog button listener that dismisses the dialog first and then runs the stored action. It picks
 * its branch by the type code given at construction.
 */
package app.radio;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DialogClickListener implements DialogInterface.OnClickListener {

   public final int type;
   public final Runnable action;


   public DialogClickListener(Runnable action, int type) {
      super();
      this.type = type;
      this.action = action;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch(this.type) {
         case 0: {
            Runnable action = this.action;
            RadioFragment.Companion companion = RadioFragment.companion;
            dialog.dismiss();
            // Only type 0 allows a null action. The other branch runs the action without a check,
            // so any other type needs a non-null Runnable.
            if(action != null) {
               action.run();
            }
            return;
         }
         default: {
            Runnable action = this.action;
            int mode = BaseCommentsThreadView.defaultFlags;
            dialog.dismiss();
            action.run();
            return;
         }
      }
   }
}
