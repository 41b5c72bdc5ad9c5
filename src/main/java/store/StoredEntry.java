/*
 * Declares an interface whose implementers expose a String key through getKey.
 */
package store;

public interface StoredEntry {
    String getKey();
}
