/*
 * Holds one process-wide AtomicBoolean, initially false, that can be tested and set atomically.
 */
package app.callbacks;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RunOnceFlag {
	public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
