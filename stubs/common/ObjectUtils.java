// Stands in for Google Play services' object helper, under the name the code uses.
package common;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
