/*
 * Lifecycle callbacks tied to one owning SessionActivity. Each resumed activity's class is written
 * to the static SessionActivity.activityClass. The callbacks remove themselves from the
 * application when the owner is destroyed, and all other lifecycle events are ignored.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	public final SessionActivity owner;
	
	public ActivityTracker(SessionActivity aOwner) {
		owner = aOwner;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		// Every resume overwrites this static, so it holds the class of whichever activity resumed
		// most recently, not only the owner's.
		SessionActivity.activityClass = activity.getClass();
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
		// This is a reference comparison, so only the owner's own destruction removes the
		// callbacks.
		if (activity == owner) {
			owner.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
