/*
 * Declares only a Listener interface that has no methods.
 */
package lists;

public interface ItemList {
    interface Listener {
    }
}
