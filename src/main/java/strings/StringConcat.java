package strings;

/**
 * Joins the pieces of a string built in parts.
 */
public final class StringConcat {
    public static String appendAndBuild(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String join(String start, String value, String end) {
        return start + value + end;
    }
}
