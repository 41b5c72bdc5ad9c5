/*
 * Builds the SessionManager behind Services.repository from the shared store, so first repository
 * access also creates the store, which requires Services.appContext.
 */
package app.ingest;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.session.SessionManager;

/**
 * Create a {@link SessionManager}
 *
 */
public final class RepositoryFactory extends Lambda implements Function0 {
    public static final RepositoryFactory instance = new RepositoryFactory();

    public RepositoryFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SessionManager(Services.instance.getStore());
    }
}
