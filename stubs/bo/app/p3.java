// Stands in for an internal task owner of the Braze (Appboy) SDK: its tasks have no back end to work with.
package bo.app;

import java.util.List;

public final class p3 {
    /**
     * The background call of the task; it yields no value.
     */
    public static Object a(p3 owner) {
        return null;
    }

    public static void b(p3 owner, b2_2 event) {
    }

    public static void c(p3 owner, List items) {
    }
}
