// Stands in for com.chauthai.swipereveallayout.ViewBinderHelper (SwipeRevealLayout library), not served on Maven Central.
package com.chauthai.swipereveallayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ViewBinderHelper {
    final Set<String> lockedIds = new HashSet<>();
    boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void lockSwipe(String... ids) {
        lockedIds.addAll(Arrays.asList(ids));
    }

    /** Ties a recycled row to the id it now shows, with that id's lock. */
    public void bind(SwipeRevealLayout layout, String id) {
        layout.setLockDrag(lockedIds.contains(id));
    }
}
