/*
 * Keeps the app's dependency component in a static slot of ComponentHolder, which must be assigned
 * before getComponent is called.
 */
package app.di4;

import jp.Intrinsics;

public interface AppComponent {
    final class ComponentHolder {

        public static final ComponentHolder INSTANCE = new ComponentHolder();
        public static AppComponent component;

        public final AppComponent getComponent() {
            AppComponent component = ComponentHolder.component;
            // An unassigned slot never yields null: the field name goes to Intrinsics.n and the
            // method then throws.
            if (component == null) {
                Intrinsics.n("component");
                throw null;
            }

            return component;
        }
    }

    int counter = 0;
}
