/*
 * Action that does nothing for any kind; two shared instances, for kinds 0 and 1, can be reused
 * instead of creating new ones.
 */
package app.callbacks;

import io.reactivex.functions.Action;

public final class NoOpTask implements Action {
	public static final NoOpTask oneTask = new NoOpTask(1);
	public static final NoOpTask zeroTask = new NoOpTask(0);
	public final int kind;
	
	public NoOpTask(int aKind) {
		kind = aKind;
	}
	
	@Override
	public void run() {
		switch (kind) {
			case 0:
				// noop
				return;
			default:
				// noop
				return;
		}
	}
}
