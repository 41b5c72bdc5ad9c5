package app.functions;

/**
 * The request a {@link StatusProvider} answers for.
 */
public interface RequestInfo {
}
