/*
 * Holds one mutable integer order value for an entry.
 */
package entries;

public final class Entry {
    public int order;
}
