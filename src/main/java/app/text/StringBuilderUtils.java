package app.text;

/**
 * Finishes a string built piece by piece: the last value, then a closing character.
 */
public final class StringBuilderUtils {
    public static String appendAndBuild(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
