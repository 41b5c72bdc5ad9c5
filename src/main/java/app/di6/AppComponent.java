package app.di6;

import kotlin.jvm.internal.Intrinsics;

public interface AppComponent {

    final class ComponentHolder {

        public static final ComponentHolder INSTANCE = new ComponentHolder();

        public static AppComponent component;

        /**
         * Returns the component stored in the static field. Until that field is assigned, the call
         * reaches Intrinsics.throwUninitializedPropertyAccessException. return null is reached only
         * if that call returns.
         */
        public final AppComponent getComponent() {
            AppComponent component = ComponentHolder.component;
            if (component != null) {
                return component;
            }
            Intrinsics.throwUninitializedPropertyAccessException("component");
            return null;
        }
    }

    final static int INITIAL = 0;
}
