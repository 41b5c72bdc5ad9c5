/*
 * Reports list items being moved and then dropped, each time as a from and to position.
 */
package app.recycler.callbacks;

public interface ItemChangeListener {
    void onItemDropped(int fromPosition, int toPosition);

    void onItemMoved(int fromPosition, int toPosition);
}
