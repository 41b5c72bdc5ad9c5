/*
 * Empty interface: it declares no members, so implementers need provide nothing.
 */
package app.providers;

public interface ProviderConfig {
}
