/*
 * Runs on a ReadingQueue once account creation has finished. It hides the progress dialog, then
 * finishes the owner, or, when showSuccess is set, reports a result and shows a cancelable
 * confirmation dialog.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.di3.PressReaderApp;

import com.evsanor.ledevoirandroid.R;

public final class AccountCreatedTask implements Runnable {
	public final ReadingQueue owner;

	public final boolean showSuccess;

	public AccountCreatedTask(ReadingQueue owner, boolean showSuccess) {
		this.owner = owner;
		this.showSuccess = showSuccess;
	}

	@Override
	public final void run() {
		ReadingQueue owner = this.owner;
		boolean showSuccess = this.showSuccess;
		ReadingQueue.Companion companion = ReadingQueue.Companion;
		jp.i_2.f(owner, "this$0");
		// Runs on both branches, before any dialog is built.
		owner.hideProgressDialog();
		if (showSuccess) {
			// -1 is the platform's RESULT_OK value.
			owner.setResult(-1, false);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					owner.requireActivity(),
					R.style.Theme_Pressreader_Info_Dialog_Alert
			);
			String message = PressReaderApp
					.getInstance()
					.applicationContext
			 		.getString(R.string.account_created);
			builder.setMessage(message);
			builder.setCancelable(true);
			// Cancelling and pressing OK both reach owner.finishRegistration through the kind-0
			// listeners, so the flow ends the same way however the dialog closes.
			DialogInterface.OnCancelListener cancelListener = new CancelListener(owner, 0);
			builder.setOnCancelListener(cancelListener);
			String okButtonLabel = owner.getString(R.string.btn_ok);
			DialogInterface.OnClickListener okListener = new ClickListener(owner, 0);
			builder.setPositiveButton(okButtonLabel, okListener);
			builder.show();
		} else {
			owner.finish();
		}
	}
}
