/*
 * Error consumer for a NewspaperView. Kind 0 logs the Throwable at debug level under the view's
 * class-name tag. Other kinds first record it with the crash reporter, then log it under
 * LoadLayout.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorHandler implements Consumer {
	public final int kind;
	public final NewspaperView view;
	
	public ErrorHandler(NewspaperView aView, int aKind) {
		kind = aKind;
		view = aView;
	}
	
	@Override
	public void accept(Object value) {
		switch (kind) {
			case 0:
				final var error = (Throwable) value;
				final var loadingTag = view.className;
				final var logger = Timber.Forest;
				// Timber's tag applies only to the next log call, so it is set right before d.
				logger.tag(loadingTag);
				logger.d(error);
				return;
			default:
				final var layoutError = (Throwable) value;
				view.crashReporter.recordException(layoutError);
				final var layoutLogger = Timber.Forest;
				layoutLogger.tag("LoadLayout");
				layoutLogger.d(layoutError);
				return;
		}
	}
}
