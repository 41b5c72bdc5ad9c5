package utils;

import java.util.UUID;

public final class StringUtils {
    private StringUtils() {
    }

    /** A new random id, different on every call. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
