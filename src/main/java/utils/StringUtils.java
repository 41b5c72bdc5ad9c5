/*
 * Makes new identifiers as random UUID strings of 36 characters, hyphens included.
 */
package utils;

import java.util.UUID;

public final class StringUtils {
    private StringUtils() {
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
