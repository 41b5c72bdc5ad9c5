/*
 * Consumer with two modes for a NewspaperView. Kind 0 takes LibraryItemState events and, for the
 * issue on screen, picks a follow-up by the event's flags. Any other kind takes a Boolean and,
 * when it is true, refreshes and redraws the current render view.
 */
package app.callbacks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.Objects;

import app.dispatch.TaskRunnable;
import app.event.LibraryItemState;
import io.reactivex.functions.Consumer;

public final class EventHandler implements Consumer {
	public final int kind;
	public final NewspaperView view;
	
	public EventHandler(NewspaperView aView, int aKind) {
		kind = aKind;
		view = aView;
	}
	
	@Override
	public void accept(Object value) {
		switch (kind) {
			case 0:
				final var libraryArgs = (LibraryItemState) value;
				final var TAG = NewspaperView.pendingArticleId;
				if (view.isFinishing()) {
					return;
				}
				// This is a reference comparison, so events for any item other than the issue
				// being shown are ignored.
				if (libraryArgs.item != view.currentIssue) {
					return;
				}
				if (isNull(view.renderView)) {
					return;
				}
				// Flags are matched as whole values, not as bits: 12, which combines 4 and 8,
				// matches no case and does nothing.
				switch (libraryArgs.itemFlags) {
					case 2048:
					case 4:
						view.runOnUiThread(new NewspaperViewLayoutTask(view, 1));
						break;
					case 8:
						view.loadIssueContent(true);
						break;
					case 16:
					case 128:
						view.runOnUiThread(new TaskRunnable(
						                                      view,
						                                      libraryArgs,
						                                      6));
						break;
				}
				return;
			default:
				final var predicate = (Boolean) value;
				final var hasActiveIssue = NewspaperView.pendingArticleId;
				Objects.requireNonNull(view);
				if (predicate && nonNull(view.currentIssue)) {
					if (nonNull(view.renderView)) {
						view.renderView.getDisplayBox().refresh();
						view.renderView.postInvalidate();
					}
				}
				return;
		}
	}
}
