/*
 * Mutable Integer set created holding the one constructor argument.
 */
package app.talverex;

import java.util.HashSet;

public final class ShareIdSet extends HashSet<Integer> {
    public ShareIdSet(int i) {
        add(Integer.valueOf(i));
    }
}
