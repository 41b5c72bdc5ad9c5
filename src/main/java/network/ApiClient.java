/*
 * An interface with no members; implementors share only the type.
 */
package network;

public interface ApiClient {
}
