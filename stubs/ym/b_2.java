// Stands in for the Twitter Kit's activity lifecycle manager under its obfuscated name: holds the Application that callbacks register with.
package ym;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class b_2 {
    public final a_2 a;

    public b_2(Context context) {
        Context appContext = context.getApplicationContext();
        this.a = appContext instanceof Application ? new a_2((Application) appContext) : null;
    }

    /** The callbacks registered with the Application, and the Application itself. */
    public static final class a_2 {
        public final Set<Application.ActivityLifecycleCallbacks> a = new HashSet<>();
        public final Application b;

        public a_2(Application application) {
            this.b = application;
        }
    }
}
