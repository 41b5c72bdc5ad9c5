package app.common;

/**
 * Marks a type that is a source of configuration values.
 */
public interface ValueSource {
}
