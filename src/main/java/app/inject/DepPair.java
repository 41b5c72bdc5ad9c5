/*
 * A plain holder that pairs two AppContextModule instances in public mutable fields.
 */
package app.inject;

import app.modules.AppContextModule;

public final class DepPair {
    public AppContextModule defaultModule;
    public AppContextModule cacheModule;
}
