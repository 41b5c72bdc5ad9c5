/*
 * Declares a mutable static slot, Holder.current, and an interface constant initialValue that
 * evaluates to 0.
 */
package app.inject;

public interface Defaults {
    final class Holder {
        public static Defaults current;
        public static final Holder INSTANCE = new Holder();
    }

    static int computeInitialValue() {
        return 0;
    }

    int initialValue = computeInitialValue();
}
