/*
 * ArrayList whose constructor only sets the initial capacity; it adds no behaviour.
 */
package app.discussion;

import java.util.ArrayList;

public class SizedList<T> extends ArrayList<T> {

    public SizedList(int i) {
        super(i);
    }
}
