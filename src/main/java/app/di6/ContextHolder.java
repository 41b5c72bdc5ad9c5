/*
 * Holds an AppContextModule in a public mutable field that starts as null.
 */
package app.di6;

import app.modules.AppContextModule;

public final class ContextHolder {

    public AppContextModule module;

}
