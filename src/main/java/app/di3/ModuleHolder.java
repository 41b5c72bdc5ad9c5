/*
 * Holds the service, data and context modules in public fields that start null.
 */
package app.di3;

import app.encoding.DataMatrixEncoder;
import app.modules.AppContextModule;

public final class ModuleHolder {
    public AppContextModule serviceModule;
    public DataMatrixEncoder dataModule;
    public ContextModule contextModule;
}
