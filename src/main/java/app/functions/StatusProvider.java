package app.functions;

/**
 * Gives the status code answered for a request.
 */
public interface StatusProvider {
    Object forbiddenStatus(RequestInfo requestInfo);
}
