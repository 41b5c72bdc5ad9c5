package app.dates;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The shared date format of the server's XML (yyyy-MM-dd) and lenient number and flag parsing of
 * its attribute values.
 */
public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;
    public static final SimpleDateFormat DEFAULT = dateFormat;
    public static final SimpleDateFormat defaultFormat = dateFormat;
    public static final SimpleDateFormat shared = dateFormat;

    private DateFormats() {
    }

    public static int parseInt(String value, int defaultValue) {
        return parseInt(value, 10, defaultValue);
    }

    public static int parseInt(String value, int radix, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value) {
        return Float.parseFloat(value.trim());
    }

    /**
     * "1" and "true" (any case) are true; anything else, or nothing, is false.
     */
    public static boolean parseBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Like parseBoolean, but a value that is neither true nor false ("0" or "false", any case) gives
     * the fallback.
     */
    public static boolean parseBoolean(String value, boolean fallback) {
        if (parseBoolean(value)) {
            return true;
        }
        return "0".equals(value) || "false".equalsIgnoreCase(value) ? false : fallback;
    }
}
