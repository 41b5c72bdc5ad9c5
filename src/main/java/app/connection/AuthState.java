package app.connection;

/**
 * The outcome of an operation: its result, its error, or nothing yet.
 */
public abstract class AuthState {
}
