package app.support;

/**
 * Marks a type that supplies configuration values.
 */
public interface ValueSupplier {
}
