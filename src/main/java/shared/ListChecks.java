/*
 * Accepts only indexes from 0 to size minus one. For a list of size 3, index 3 or -1 throws
 * IndexOutOfBoundsException naming the check.
 */
package shared;

import java.util.List;

public final class ListChecks {
    public static void checkIndex(String name, int index, List list) {
        if (index < 0 || index >= list.size()) {
            throw new IndexOutOfBoundsException(name + ": index " + index + ", size " + list.size());
        }
    }
}
