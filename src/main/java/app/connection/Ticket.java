/*
 * One-shot claim: tryAcquire returns this on the first call and null on every later call. It uses
 * no locking.
 */
package app.connection;

public class Ticket {
    public boolean acquired;

    public final Ticket tryAcquire() {
        if (acquired) return null;
        acquired = true;
        return this;
    }

}
