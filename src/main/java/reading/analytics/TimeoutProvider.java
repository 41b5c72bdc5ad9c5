/*
 * Supplies the reading-event threshold for ReadingTracker from the current config's revision
 * field.
 */
package reading.analytics;

import app.discussion.AppConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TimeoutProvider extends Lambda implements Function0 {

	public static final TimeoutProvider INSTANCE = new TimeoutProvider();

	public TimeoutProvider() {
		super(0);
	}

	@Override
	public final Object invoke() {
		AppConfig config = (AppConfig) AppConfig.getConfigSubject().getValue();
		Integer rev = null;
		if (config != null) {
			rev = config.revision;
		}
		// With no config or no revision, the threshold is 0, so no event is dropped for being too
		// short.
		return rev == null ? 0 : rev;
	}
}
