// Stands in for com.twitter.sdk.android.core.internal.ActivityLifecycleManager (Twitter Kit): holds the Application that callbacks register with.
package com.twitter.sdk.android.core.internal;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleManager {
    public final a_2 a;

    public ActivityLifecycleManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.a = appContext instanceof Application ? new a_2((Application) appContext) : null;
    }

    /** The manager's internal record, under its obfuscated name: the callbacks registered with the Application, and the Application. */
    public static final class a_2 {
        public final Set<Application.ActivityLifecycleCallbacks> a = new HashSet<>();
        public final Application b;

        public a_2(Application application) {
            this.b = application;
        }
    }
}
