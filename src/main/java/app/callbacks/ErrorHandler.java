package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Consumer of failures: kind 0 logs under the view's class name, any other kind also reports to
 * the crash reporter under "LoadLayout".
 */
public final class ErrorHandler implements zn.e {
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
				final var logger = zt.a_2.a;
				logger.o(loadingTag);
				logger.d(error);
				return;
			default:
				final var layoutError = (Throwable) value;
				view.crashReporter.report(layoutError);
				final var layoutLogger = zt.a_2.a;
				layoutLogger.o("LoadLayout");
				layoutLogger.d(layoutError);
				return;
		}
	}
}
