// Stands in for an internal comparator of the Braze (Appboy) SDK; its items carry nothing to order by, so they keep their order.
package bo.app;

public final class j6_2 {
    public static int a(r4_2 first, r4_2 second) {
        return 0;
    }
}
