/*
 * Empty interface type with no methods, fields or nested types declared.
 */
package data;

public interface RemoteStore {
}
