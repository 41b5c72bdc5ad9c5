package android.support.v4.media;

import java.util.Arrays;

/**
 * The app's shared helpers that the shrinker placed here: string building, formatting, hash
 * steps and interpolation.
 */
public final class b_2 {
    private b_2() {
    }

    public static StringBuilder f(String start) {
        return new StringBuilder(start);
    }

    /** Formats with the first count arguments; message names the call for a null result. */
    public static String e(Object[] args, int count, String format, String message) {
        String result = String.format(format, Arrays.copyOf(args, count));
        if (result == null) {
            throw new NullPointerException(message);
        }
        return result;
    }

    public static String d(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** One step of a hash code: (hash + value) * factor. */
    public static int b(int value, int hash, int factor) {
        return (hash + value) * factor;
    }

    public static int b(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    /** The value between start and target at the fraction, counted from base. */
    public static float interpolate(float target, float start, float fraction, float base) {
        return (target - start) * fraction + base;
    }
}
