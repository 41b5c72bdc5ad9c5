// Stands in for an internal event handler of the Braze (Appboy) SDK: the events it is handed are dropped (no network, no tracking).
package bo.app;

import java.util.concurrent.Semaphore;

public final class w_2 {
    public static void a(w_2 handler, q0_2 event) {
    }

    /**
     * Releases the waiting thread, as the event that it waited for has come.
     */
    public static void b(w_2 handler, Semaphore semaphore, Throwable error) {
        semaphore.release();
    }

    public static void c(w_2 handler, n0_2 event) {
    }

    public static void d(w_2 handler, a0_2 event) {
    }

    public static void e(w_2 handler, t0_2 event) {
    }

    public static void f(w_2 handler, h0_2 event) {
    }

    public static void g(w_2 handler, z_2 event) {
    }

    public static void h(w_2 handler, c0_2 event) {
    }

    public static void i(w_2 handler, d0 event) {
    }

    public static void j(w_2 handler, g0_2 event) {
    }

    public static void k(w_2 handler, o0_2 event) {
    }

    public static void l(w_2 handler, p0_2 event) {
    }

    public static void m(w_2 handler, i0_2 event) {
    }

    public static void n(w_2 handler, b0 event) {
    }
}
