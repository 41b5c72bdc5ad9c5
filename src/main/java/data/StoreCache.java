/*
 * Declares no members; ContentRepository holds an instance in its storeCache field.
 */
package data;

public interface StoreCache {
}
