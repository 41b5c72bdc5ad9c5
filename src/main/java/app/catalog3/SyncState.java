/*
 * Holds a named active flag; timestamp stays 0 until a caller sets it.
 */
package app.catalog3;

public final class SyncState {
    public String name;
    public boolean active;
    public long timestamp;

    public SyncState(String name, boolean active) {
        this.name = name;
        this.active = active;
    }
}
