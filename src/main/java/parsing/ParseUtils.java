/*
 * Parses strings with a fallback: toBoolean accepts true or false in any letter case, and toInt
 * trims before parsing; any other input returns the default.
 */
package parsing;

public final class ParseUtils {

    private ParseUtils() {
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Trimming lets " 42 " parse as 42, while "4.2" or an out-of-range value returns the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
