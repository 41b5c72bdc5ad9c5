/*
 * Orders File objects by absolute path, ignoring case; any argument that is not a File throws
 * ClassCastException.
 */
package app.io;

import java.io.File;
import java.util.Comparator;

public final class PathComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return ((File)object1).getAbsolutePath().compareToIgnoreCase(((File)object2).getAbsolutePath());
    }
}
