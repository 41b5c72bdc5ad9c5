/*
 * Empty interface: it declares no methods, constants or nested types.
 */
package data;

public interface LocalStore {
}
