/*
 * Keeps one app component in the static Holder.component slot, which must be assigned before
 * getComponent is called.
 */
package app.di;

import jp.Intrinsics;

public interface AppComponentHolder {

    int START = begin();

    static int begin() {
        return 0;
    }

    final class Holder {

        public static AppComponentHolder component;
        public static final Holder instance = new Holder();

        public final AppComponentHolder getComponent() {
            AppComponentHolder appComponentHolder = component;
            if (appComponentHolder != null) {
                return appComponentHolder;
            }
            Intrinsics.throwUninitializedPropertyAccessException("component");
            // getComponent never returns null: if the Intrinsics call returns, this statement
            // throws NullPointerException.
            throw null;
        }
    }
}
