package app.inject;

import core.AppContext;

/**
 * Holds two contexts; either field may be unset.
 */
public final class DepPair {
    public AppContext primary;
    public AppContext secondary;
}
