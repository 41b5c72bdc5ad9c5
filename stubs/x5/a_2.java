// Stands in for the internal base class of Google Analytics for Android, under the name the code uses: its shared list of pending work, which stays empty.
package x5;

import java.util.ArrayList;

public class a_2 {
    public static final ArrayList h = new ArrayList();
}
