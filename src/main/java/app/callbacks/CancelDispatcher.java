/*
 * Dialog cancel listener whose action depends on kind. Kind 0 finishes the newspaper view behind
 * an issue-open callback, kind 1 finishes a ReadingQueue, kind 2 runs a hotspot manager's pending
 * action, and any other kind disposes a Disposable.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

import app.account.ReadingQueue;
import app.hotspot.HotspotManager;
import io.reactivex.disposables.Disposable;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
	public final int kind;
	public final Object target;
	
	public CancelDispatcher(Object aTarget, int aKind) {
		kind = aKind;
		target = aTarget;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		switch (kind) {
			case 0:
				final var newspaperView = ((NewspaperView.IssueOpenCallback) target).newspaperView;
				
				// An already finishing view is left alone: the dialog is not dismissed and finish
				// is not called again.
				if (newspaperView.isFinishing()) {
					return;
				}
				dialog.dismiss();
				newspaperView.finish();
				return;
			case 1:
				final var authActivity = ((ReadingQueue) target);
				final var listener = ReadingQueue.Companion;
				jp.i_2.f(authActivity, "this$0");
				authActivity.finish();
				return;
			case 2:
				final var hotspotManager = ((HotspotManager) target);
				hotspotManager.runPendingAction();
				return;
			// Any kind other than 0 to 2 expects target to be a Disposable and disposes it.
			default:
				final var disposable = ((Disposable) target);
				disposable.dispose();
				return;
		}
	}
}
