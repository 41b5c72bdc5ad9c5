// Stands in for an internal event handler of the Braze (Appboy) SDK: the events it is handed are dropped.
package bo.app;

public final class g1_2 {
    public static void a(g1_2 handler, h0_2 event) {
    }
}
