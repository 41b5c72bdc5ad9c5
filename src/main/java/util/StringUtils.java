package util;

/**
 * Finishes a string built piece by piece: the last value, then a closing character.
 */
public final class StringUtils {
    public static String appendWithSuffix(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
