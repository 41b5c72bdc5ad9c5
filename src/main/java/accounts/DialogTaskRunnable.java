/*
 * RxJava Action used as a completion callback that does one of three UI clean-ups, with owner and
 * dialog cast to the types its kind expects. The account listeners subscribe it after
 * observeOn(AndroidSchedulers.mainThread()), so its dialog and view calls run on the UI thread
 * there.
 */
package accounts;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.talverex.ArticleMenuPopup;
import app.catalog.Newspaper;
import app.library3.PublicationsViewModel;
import app.reader.views.PopupWindowCompat;
import io.reactivex.functions.Action;

public final class DialogTaskRunnable implements Action {
    public final Object owner;
    public final Object dialog;
    public final int kind;
    
    public DialogTaskRunnable(Object owner, Object dialog, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        // The isFinishing guard skips both the dismissal and the refresh. The isShowing check
        // avoids dismissing a dialog that is already closed.
        if (this.kind == 0) {
    	
            AccountsFragment owner = (AccountsFragment) this.owner;
            ProgressDialog dialog = (ProgressDialog) this.dialog;
            AccountsFragment.Companion companion = AccountsFragment.Companion;
            jp.i_2.f(owner, "this$0");
            if (!owner.isFinishing()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                owner.onAccountUpdated();
            }
            }
        else if (this.kind == 2) {
            // Kind 2 uses the dialog slot for a Newspaper and sets it only while the view model is
            // not cleared, so a late completion is dropped.
            PublicationsViewModel publicationsViewModel = (PublicationsViewModel) this.owner;
            Newspaper newspaper = (Newspaper) this.dialog;
            jp.i_2.f(publicationsViewModel, "this$0");
            jp.i_2.f(newspaper, "$newspaper");
            if (!publicationsViewModel.isCleared) {
                publicationsViewModel.currentNewspaper.setValue(newspaper);
            }
            }
            else {
                // Every kind except 0 and 2, including 1, lands here. The popup is dismissed
                // first, then the dialog.
                PopupWindowCompat popupWindow = (ArticleMenuPopup) this.owner;
                Dialog progressDialog = (Dialog) this.dialog;
                popupWindow.dismiss();
                progressDialog.dismiss();
    	    }
    }
}
