/*
 * Declares an interface whose only member is a nested UpdateListener interface with no methods.
 */
package services;

public interface ServiceUpdater {
    interface UpdateListener {
    }
}
