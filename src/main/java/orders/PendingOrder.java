/*
 * An interface with no members; implementors share only the type.
 */
package orders;

public interface PendingOrder {
}
