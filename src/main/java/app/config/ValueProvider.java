package app.config;

/**
 * Hands out a configuration value each time it is asked.
 */
public interface ValueProvider {
    Object provide();
}
