package strings;

/**
 * Joins text and numbers into one string, in the order given.
 */
public final class Concat {
    public static String of(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
