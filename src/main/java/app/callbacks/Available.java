/*
 * Declares a single no-argument boolean query for implementing types to answer.
 */
package app.callbacks;

public interface Available {
	boolean isAvailable();
}
