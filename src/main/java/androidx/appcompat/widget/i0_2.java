package androidx.appcompat.widget;

import timber.log.Timber;

/**
 * The app's shared helpers that the shrinker placed here: hash steps and the start of tagged log
 * messages.
 */
public final class i0_2 {
    private i0_2() {
    }

    /** One step of a hash code: (hash + value's hash) * factor. */
    public static int b(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    /** Tags the next log line of the tree and starts its message. */
    public static StringBuilder e(Object tree, String tag, String message) {
        if (tree instanceof Timber.Forest) {
            ((Timber.Forest) tree).tag(tag);
        } else {
            Timber.Forest.tag(tag);
        }
        return new StringBuilder(message);
    }

    public static StringBuilder d(String start, int value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }

    public static String c(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
