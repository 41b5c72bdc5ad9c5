/*
 * Mutable Integer set seeded with the single constructor argument.
 */
package app.talverex;

import java.util.HashSet;

public final class SingleIdSet extends HashSet<Integer> {
    public SingleIdSet(int i) {
        add(Integer.valueOf(i));
    }
}
