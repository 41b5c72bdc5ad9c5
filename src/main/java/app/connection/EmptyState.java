/*
 * Shared field-less AuthState, used through its single INSTANCE.
 */
package app.connection;

public final class EmptyState extends AuthState {
    public static final EmptyState INSTANCE = new EmptyState();
}
