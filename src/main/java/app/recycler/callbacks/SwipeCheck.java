/*
 * Answers whether the list item at a given position may be swiped.
 */
package app.recycler.callbacks;

public interface SwipeCheck {
    boolean canSwipe(int position);
}
