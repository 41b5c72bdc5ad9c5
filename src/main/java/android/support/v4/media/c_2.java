package android.support.v4.media;

/**
 * The app's shared string helpers that the shrinker placed here.
 */
public final class c_2 {
    private c_2() {
    }

    public static String b(String first, String second, String third) {
        return first + second + third;
    }

    /** A builder that starts with the character. */
    public static StringBuilder c(char start) {
        return new StringBuilder().append(start);
    }
}
