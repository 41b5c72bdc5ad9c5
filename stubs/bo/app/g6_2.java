// Stands in for an internal content cards handler of the Braze (Appboy) SDK: the events it is handed are dropped.
package bo.app;

public final class g6_2 {
    public static void c(g6_2 handler, m0_2 event) {
    }

    public static void d(g6_2 handler, l0_2 event) {
    }
}
