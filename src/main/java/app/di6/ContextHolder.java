package app.di6;

import app.context.ContextProvider;

/**
 * The field is public and mutable. It stays null until a caller assigns it.
 */
public final class ContextHolder {

    public ContextProvider context;

}
