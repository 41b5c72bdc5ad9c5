package app.modules;

/**
 * A stateless Dagger module: its provisions are compiled into the factories that take it.
 */
public final class AppContextModule {
}
