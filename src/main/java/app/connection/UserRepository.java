/*
 * Empty interface with no members for implementers to provide.
 */
package app.connection;

public interface UserRepository {
}
