/*
 * Contract for a source that reports whether it is available and running, and that resolves string
 * values by key.
 */
package app.info;

public interface AppInfoSource {

   boolean isAvailable();

   boolean isRunning();

   String resolveValue(String key);
}
